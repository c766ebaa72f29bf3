// Stand-in for androidx.paging:paging-rxjava2 (no version served by Maven Central): PagingRx.getObservable,
// a Pager's PagingData flow as an RxJava 2 Observable, bridged with kotlinx-coroutines-rx2
// (RxConvertKt.asObservable over Pager.getFlow()).
package androidx.paging.rxjava2;

import androidx.paging.Pager;
import androidx.paging.PagingData;

import io.reactivex.Observable;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.rx2.RxConvertKt;

public final class PagingRx {

    private PagingRx() {
    }

    public static <Key, Value> Observable<PagingData<Value>> getObservable(Pager<Key, Value> pager) {
        return RxConvertKt.asObservable(pager.getFlow(), EmptyCoroutineContext.INSTANCE);
    }
}
