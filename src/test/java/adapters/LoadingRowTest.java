package adapters;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import adapter.LikesAdapter;
import adapter.SocialChannelAdapter;
import app.dashboard.UnifiedFeedAdapter2;
import app.profile.edit.EditProfileAdapter;
import app.publiccontent.PublicContentAdapter;

/** The paged lists' loading row: appending it is told to the list as an inserted row at the end. */
@RunWith(RobolectricTestRunner.class)
public class LoadingRowTest {

    @Test
    public void appendedLoadingRowIsReportedAsInserted() {
        check(new LikesAdapter(0, 0, null, rows(2)), adapter -> ((LikesAdapter) adapter).addLoadingItem());
        check(new DepartmentAdapter(null, rows(2), 0, 0, false), adapter -> ((DepartmentAdapter) adapter).addLoadingItem());
        check(new LocationSearchAdapter(null, rows(2), 0, 0, false), adapter -> ((LocationSearchAdapter) adapter).addLoadingItem());
        check(new UnifiedFeedAdapter2(RuntimeEnvironment.getApplication(), rows(2)), adapter -> ((UnifiedFeedAdapter2) adapter).addLoadingItem());
        check(new EditProfileAdapter(RuntimeEnvironment.getApplication(), rows(2), 0, 0, null), adapter -> ((EditProfileAdapter) adapter).addLoadingItem());
        check(new PublicContentAdapter(rows(2), null), adapter -> ((PublicContentAdapter) adapter).addLoadingItem());
        check(new SocialChannelAdapter(RuntimeEnvironment.getApplication(), rows(2), null), adapter -> ((SocialChannelAdapter) adapter).addLoadingItem());
    }

    private static <T> ArrayList<T> rows(int count) {
        ArrayList<T> list = new ArrayList<>();
        for (int i = 0; i < count; i++) list.add(null);
        return list;
    }

    private static void check(RecyclerView.Adapter<?> adapter, java.util.function.Consumer<RecyclerView.Adapter<?>> addLoadingItem) {
        List<String> told = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                told.add("inserted " + positionStart + "+" + itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                told.add("changed " + positionStart + "+" + itemCount);
            }
        });
        addLoadingItem.accept(adapter);
        assertEquals(adapter.getClass().getSimpleName(), List.of("inserted 2+1"), told);
        assertEquals(3, adapter.getItemCount());
    }
}
