package unnamed;

/**
 * Posted after a WeChat binding finished; {@code value} tells whether the "bind WeChat" prompt is still needed.
 */
public class WechatBindEvent {
    /**
     * True means the bind prompt should still show; false hides it.
     */
    public final boolean value;

    public WechatBindEvent(boolean value) {
        this.value = value;
    }
}
