package cn.brilelix.demolition.net;

/**
 * Paging state of a list: the index of the page to ask for (0 is the first), the number of pages
 * the server reported, and the page size sent with each request.
 */
public class PageManager {

    /**
     * Fixed size: every request asks for 10 items, and no setter changes it.
     */
    public static final int PAGE_SIZE = 10;

    private int pageIndex;
    private int pageCount;

    /**
     * pageCount stays 0 until a server response sets it.
     */
    public PageManager(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPageSize() {
        return PAGE_SIZE;
    }
}
