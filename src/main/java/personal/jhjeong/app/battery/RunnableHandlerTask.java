/*
 * Hides the view shown through ToastUtil when run; ServiceHandler posts it on the toast view one
 * second after showing a level toast.
 */
package personal.jhjeong.app.battery;

final class RunnableHandlerTask implements Runnable {
    final ServiceHandler handler;

    RunnableHandlerTask(ServiceHandler serviceHandler) {
        handler = serviceHandler;
    }

    @Override
    public final void run() {
        ToastUtil.hideView();
    }
}
