/*
 * A small stand-in for android.arch.paging.PositionalDataSource (android.arch.paging 1.0.x is not
 * served here), written from what room-runtime 1.1.1's LimitOffsetDataSource and the app's call
 * log source use: items addressed by position, loaded as an initial block and then in ranges.
 */
package android.arch.paging;

import java.util.List;

public abstract class PositionalDataSource<T> extends DataSource<Integer, T> {

    public PositionalDataSource() {
    }

    public static class LoadInitialParams {
        public final int requestedStartPosition;
        public final int requestedLoadSize;
        public final int pageSize;
        public final boolean placeholdersEnabled;

        public LoadInitialParams(int requestedStartPosition, int requestedLoadSize, int pageSize,
                boolean placeholdersEnabled) {
            this.requestedStartPosition = requestedStartPosition;
            this.requestedLoadSize = requestedLoadSize;
            this.pageSize = pageSize;
            this.placeholdersEnabled = placeholdersEnabled;
        }
    }

    public static class LoadRangeParams {
        public final int startPosition;
        public final int loadSize;

        public LoadRangeParams(int startPosition, int loadSize) {
            this.startPosition = startPosition;
            this.loadSize = loadSize;
        }
    }

    public abstract static class LoadInitialCallback<T> {
        /** data starts at position; totalCount is the size of the whole data set. */
        public abstract void onResult(List<T> data, int position, int totalCount);

        /** As above when the total count is not known. */
        public abstract void onResult(List<T> data, int position);
    }

    public abstract static class LoadRangeCallback<T> {
        public abstract void onResult(List<T> data);
    }

    public abstract void loadInitial(LoadInitialParams params, LoadInitialCallback<T> callback);

    public abstract void loadRange(LoadRangeParams params, LoadRangeCallback<T> callback);

    /** The requested start rounded down to a page, moved back so the initial load reaches the end. */
    public static int computeInitialLoadPosition(LoadInitialParams params, int totalCount) {
        int pageStart = (params.requestedStartPosition / params.pageSize) * params.pageSize;
        int lastStart = ((totalCount - params.requestedLoadSize + params.pageSize - 1) / params.pageSize)
                * params.pageSize;
        return Math.max(0, Math.min(lastStart, pageStart));
    }

    /** The requested initial size, cut to the items left after initialLoadPosition. */
    public static int computeInitialLoadSize(LoadInitialParams params, int initialLoadPosition, int totalCount) {
        return Math.min(totalCount - initialLoadPosition, params.requestedLoadSize);
    }
}
