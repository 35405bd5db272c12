package app.api;

import androidx.paging.PagedList;

public class ImageOptionsFactory {

    public static PagedList.Config createPagingConfig () {

        // Paging config with placeholders enabled and initial load, page size and prefetch
        // distance all set to 5.
        return new PagedList.Config.Builder().setEnablePlaceholders(true)
               .setInitialLoadSizeHint(5)
               .setPageSize(5)
               .setPrefetchDistance(5)
               .build();
    }
}
