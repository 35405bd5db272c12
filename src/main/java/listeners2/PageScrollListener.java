/*
 * Two callbacks: one reports a selected page index, the other a total count.
 */
package listeners2;

public interface PageScrollListener {

    void onPageSelected(int currentPage);

    void onPageScrolled(int totalCount);
}
