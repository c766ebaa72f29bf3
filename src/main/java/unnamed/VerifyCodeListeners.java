package unnamed;

/**
 * Listeners of the verification-code input box ({@code VerifyeditText.PhoneCode}).
 */
public class VerifyCodeListeners {

    /**
     * One listener gets both the finished code and every partial change.
     */
    public interface OnVCodeCompleteListener {
        /**
         * Called when every box of the code is filled.
         */
        void onComplete(String vCode);

        /**
         * Called on every change of the code while it is not complete.
         */
        void onInput(String vCode);
    }
}
