/*
 * Runs a transfer task's execute on a timer thread, cancelling itself first so a repeating
 * schedule fires once.
 */
package unnamed;

import java.util.TimerTask;

public final class DelayedCallTask extends TimerTask {

	public TransferTask target;

	public DelayedCallTask(TransferTask target) {
		super();
		this.target = target;
	}

	@Override
	public final void run() {
		this.cancel();
		this.target.execute();
	}

}
