/*
 * A small stand-in for android.arch.paging.LivePagedListBuilder (android.arch.paging 1.0.x is not
 * served here), written from the app's callers (CallHistoryFragment, DialerHistoryFragment). The
 * LiveData it builds makes a DataSource from the factory when first observed, loads the first
 * pages on the IO executor and posts the PagedList; each time that DataSource is invalidated (for
 * Room, by a change of its tables) it makes a fresh one and posts a new PagedList, at once while
 * observed or else on the next onActive.
 */
package android.arch.paging;

import android.arch.core.executor.ArchTaskExecutor;
import android.arch.lifecycle.LiveData;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class LivePagedListBuilder<Key, Value> {
    private final DataSource.Factory<Key, Value> dataSourceFactory;
    private final int pageSize;

    public LivePagedListBuilder(DataSource.Factory<Key, Value> dataSourceFactory, int pageSize) {
        if (pageSize < 1) {
            throw new IllegalArgumentException("Page size must be a positive number");
        }
        this.dataSourceFactory = dataSourceFactory;
        this.pageSize = pageSize;
    }

    public LiveData<PagedList<Value>> build() {
        return new PagedListLiveData<>(dataSourceFactory, pageSize);
    }

    private static class PagedListLiveData<Key, Value> extends LiveData<PagedList<Value>> {
        private final DataSource.Factory<Key, Value> factory;
        private final int pageSize;
        private final Executor ioExecutor = ArchTaskExecutor.getIOThreadExecutor();
        private final AtomicBoolean invalid = new AtomicBoolean(true);
        private final AtomicBoolean computing = new AtomicBoolean(false);
        private DataSource<Key, Value> dataSource;

        private final Runnable refresh = () -> {
            boolean computed;
            do {
                computed = false;
                if (computing.compareAndSet(false, true)) {
                    try {
                        PagedList<Value> list = null;
                        while (invalid.compareAndSet(true, false)) {
                            computed = true;
                            list = createList();
                        }
                        if (computed) {
                            postValue(list);
                        }
                    } finally {
                        computing.set(false);
                    }
                }
            } while (computed && invalid.get());
        };

        /** Runs on the main thread after the current DataSource was invalidated. */
        private final Runnable invalidation = () -> {
            boolean active = hasActiveObservers();
            if (invalid.compareAndSet(false, true) && active) {
                ioExecutor.execute(refresh);
            }
        };

        private final DataSource.InvalidatedCallback invalidatedCallback =
                () -> ArchTaskExecutor.getInstance().postToMainThread(invalidation);

        PagedListLiveData(DataSource.Factory<Key, Value> factory, int pageSize) {
            this.factory = factory;
            this.pageSize = pageSize;
        }

        @Override
        protected void onActive() {
            ioExecutor.execute(refresh);
        }

        @SuppressWarnings("unchecked")
        private PagedList<Value> createList() {
            PagedList<Value> list;
            do {
                if (dataSource != null) {
                    dataSource.removeInvalidatedCallback(invalidatedCallback);
                }
                dataSource = factory.create();
                if (!(dataSource instanceof PositionalDataSource)) {
                    throw new IllegalArgumentException("Only PositionalDataSource is supported, got " + dataSource);
                }
                dataSource.addInvalidatedCallback(invalidatedCallback);
                list = new PagedList<>((PositionalDataSource<Value>) dataSource, pageSize);
            } while (dataSource.isInvalid());
            return list;
        }
    }
}
