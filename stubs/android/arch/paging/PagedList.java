/*
 * A small stand-in for android.arch.paging.PagedList (android.arch.paging 1.0.x is not served
 * here), written from the app's callers (CallHistoryFragment, DialerHistoryFragment,
 * PagedListAdapter). A List of the items loaded so far from one PositionalDataSource (no
 * placeholders, so size() is the loaded count). Reading an item within a page of the loaded end
 * loads the next page on the IO executor and appends it on the main thread, telling the
 * registered callbacks. A list whose source was invalidated loads no more.
 */
package android.arch.paging;

import android.arch.core.executor.ArchTaskExecutor;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class PagedList<T> extends AbstractList<T> {
    private final PositionalDataSource<T> dataSource;
    private final int pageSize;
    private final Executor mainExecutor = ArchTaskExecutor.getMainThreadExecutor();
    private final Executor ioExecutor = ArchTaskExecutor.getIOThreadExecutor();
    /** Changed on the main thread only, once the constructor has returned. */
    private final List<T> items = new ArrayList<>();
    private final List<Callback> callbacks = new ArrayList<>();
    private int startPosition;
    private int totalCount = -1;
    private boolean exhausted;
    private boolean loading = true;
    private volatile boolean constructing = true;

    abstract static class Callback {
        abstract void onInserted(int position, int count);
    }

    /** Loads the first pages; call it off the main thread (Room queries may not run there). */
    PagedList(PositionalDataSource<T> dataSource, int pageSize) {
        this.dataSource = dataSource;
        this.pageSize = pageSize;
        dataSource.loadInitial(new PositionalDataSource.LoadInitialParams(0, pageSize * 3, pageSize, false),
                new PositionalDataSource.LoadInitialCallback<T>() {
                    @Override
                    public void onResult(List<T> data, int position, int totalCount) {
                        initialLoaded(data, position, totalCount);
                    }

                    @Override
                    public void onResult(List<T> data, int position) {
                        initialLoaded(data, position, -1);
                    }
                });
        constructing = false;
    }

    private void initialLoaded(final List<T> data, final int position, final int total) {
        Runnable apply = () -> {
            startPosition = position;
            totalCount = total;
            exhausted = data.isEmpty();
            loading = false;
            append(data);
        };
        if (constructing) {
            apply.run();
        } else {
            mainExecutor.execute(apply);
        }
    }

    @Override
    public T get(int index) {
        T item = items.get(index);
        loadAround(index);
        return item;
    }

    @Override
    public int size() {
        return items.size();
    }

    public DataSource<?, T> getDataSource() {
        return dataSource;
    }

    /** Loads the next page if index is within a page of the loaded end. Main thread only. */
    public void loadAround(int index) {
        if (loading || endReached() || index < items.size() - pageSize || dataSource.invalid.get()) {
            return;
        }
        loading = true;
        final int start = startPosition + items.size();
        final int count = totalCount >= 0 ? Math.min(pageSize, totalCount - start) : pageSize;
        ioExecutor.execute(() -> {
            if (dataSource.isInvalid()) {
                return;
            }
            dataSource.loadRange(new PositionalDataSource.LoadRangeParams(start, count),
                    new PositionalDataSource.LoadRangeCallback<T>() {
                        @Override
                        public void onResult(List<T> data) {
                            mainExecutor.execute(() -> {
                                if (dataSource.invalid.get()) {
                                    return;
                                }
                                exhausted = data.size() < count;
                                loading = false;
                                append(data);
                            });
                        }
                    });
        });
    }

    private boolean endReached() {
        return exhausted || (totalCount >= 0 && startPosition + items.size() >= totalCount);
    }

    private void append(List<T> data) {
        int position = items.size();
        items.addAll(data);
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onInserted(position, data.size());
        }
    }

    /** A copy of the loaded items; reading it loads nothing. */
    List<T> snapshot() {
        return new ArrayList<>(items);
    }

    void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }
}
