/*
 * Both callbacks take no arguments and return nothing, so any state the reaction needs must come
 * from the implementer.
 */
package unnamed;

/**
 * 确认框，取消按钮和确定按钮的监听器
 */

public interface ConfirmListener {
    void onConfirm();

    void onCancel();
}
