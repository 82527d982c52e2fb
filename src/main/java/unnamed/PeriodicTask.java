/*
 * Timer task that calls its owner's onTimer on each scheduled run.
 */
package unnamed;

import java.util.TimerTask;

public final class PeriodicTask extends TimerTask {
    public TimedModule owner;

    public PeriodicTask(TimedModule module) {
        owner = module;
    }

    public final void run() {
        owner.onTimer();
    }
}
