/*
 * One operation, execute; TransferEvent implements it by starting its own thread.
 */
package unnamed;

public interface TransferTask {
    void execute();
}
