/*
 * Runnable that, when run, passes its stored adapter call, callback and argument to one of two
 * static methods of DefaultCallAdapterFactory$ExecutorCallbackCall$1, chosen by UF.
 */
package retrofit2;

public final class ahe84 implements Runnable {
    public final DefaultCallAdapterFactory$ExecutorCallbackCall$1 lVGhy;

    public final Callback Qd7y;
    // 0 delivers a response, any other value a failure
    public final int UF;
    public final Object FH9Ou;

    public ahe84(DefaultCallAdapterFactory$ExecutorCallbackCall$1 adapterCall, Callback callback, Object argument, int kind) {
        this.UF = kind;

        this.lVGhy = adapterCall;
        this.Qd7y = callback;
        this.FH9Ou = argument;
    }

    @Override
    public final void run() {
        switch (UF) {
            case 0:
                Callback t1 = Qd7y;
                // FH9Ou must be a Response when UF is 0 and a Throwable otherwise, or these casts
                // throw ClassCastException.
                Response t = (Response) FH9Ou;
                DefaultCallAdapterFactory$ExecutorCallbackCall$1.N7R5(lVGhy, t1, t);
                break;
            default:
                Callback callback = Qd7y;
                Throwable t2 = (Throwable) FH9Ou;

                DefaultCallAdapterFactory$ExecutorCallbackCall$1.ahe84(lVGhy, callback, t2);
                break;

        }
    }

}
