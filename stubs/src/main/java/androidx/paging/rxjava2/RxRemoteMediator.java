// Stand-in for androidx.paging:paging-rxjava2 (no version served by Maven Central): RxRemoteMediator, a
// RemoteMediator whose load is written as an RxJava 2 Single (loadSingle); the suspending load awaits that
// Single with kotlinx-coroutines-rx2 (RxAwaitKt.await).
package androidx.paging.rxjava2;

import androidx.annotation.NonNull;
import androidx.paging.LoadType;
import androidx.paging.PagingState;
import androidx.paging.RemoteMediator;

import io.reactivex.Single;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.rx2.RxAwaitKt;

public abstract class RxRemoteMediator<Key, Value> extends RemoteMediator<Key, Value> {

    @NonNull
    public abstract Single<MediatorResult> loadSingle(@NonNull LoadType loadType, @NonNull PagingState<Key, Value> state);

    @Override
    public final Object load(@NonNull LoadType loadType, @NonNull PagingState<Key, Value> state,
                             @NonNull Continuation<? super MediatorResult> continuation) {
        return RxAwaitKt.await(loadSingle(loadType, state), continuation);
    }
}
