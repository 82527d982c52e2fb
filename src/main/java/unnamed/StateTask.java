/*
 * Chains connection attempts for a file transfer and forwards their outcome to its own listener.
 * It acts both as a TransferEvent seen by that listener and as the TransferListener of each child
 * it starts. The state field picks the stage, and advance launches it. An ERROR from a child moves
 * state on and tries again, and the error is passed up only when advance has nothing left. run
 * sets state to 2, so the first stage launched is the relay.
 */
package unnamed;

/**
 * Drives a transfer through stages: state 0 connects to firstAddress, state 1 to secondAddress,
 * and state 2 starts a RelayTransfer. Each stage reports back through onTaskEvent.
 */
public final class StateTask extends TransferEvent implements TransferListener 
{
    /**
     * Stage index: 0 and 1 select an address and 2 the relay; getState reports status, not this
     * field.
     */
    public int state;

    public StateTask(FileTransfer transfer)
    {
        this.transfer = transfer;
    }

    public final void run()
    {
        state = 2;
        this.advance();
    }

    public final void onTaskEvent(TransferEvent event)
    {
        switch (event.getState())
        {
            case 1:
                status = 1;
                if (this.listener != null)
                {
                    this.listener.onTaskEvent(this);
                }

                return;
            case SocketConnector.NONE:
                status = SocketConnector.NONE;
                if (this.listener != null)
                {
                    this.listener.onTaskEvent(this);
                }

                return;
            case SocketConnector.OK:
                status = SocketConnector.OK;
                // The child's connection and streams are copied so the listener uses them through this task.
                this.connection = event.connection;
                this.input = event.input;
                this.output = event.output;
                if (this.listener != null)
                {
                    this.listener.onTaskEvent(this);
                }

                return;
            case SocketConnector.ERROR:
                status = SocketConnector.ERROR;
                // Detaching the failed child stops it from reporting to this task again.
                event.listener = null;
                // From state 2 this gives 3, which advance does not handle, so the error is
                // reported upward.
                this.state++;
                if (!this.advance())
                {
                    status = SocketConnector.ERROR;
                    if (this.listener != null)
                    {
                        this.listener.onTaskEvent(this);
                    }
                }

                return;
        }
    }

    private boolean advance()
    {
        if (this.state == 0)
        {
            if (this.transfer.firstAddress != null)
            {
                this.startConnector();
                return true;
            }
            
            ++this.state;
        }
        
        // When firstAddress is null, the state 0 block falls through to this check in the same call.
        if (this.state == 1)
        {
            if (this.transfer.secondAddress != null)
            {
                this.startConnector();
                return true;
            }
            
            ++this.state;
        }
        else if (this.state == 2)
        {
            this.startRelay();
            return true;
        }
        
        return false;
    }

    private void startConnector()
    {
        String endpoint = null;
        
        // state picks the address; any other state leaves endpoint null and no connector starts.
        if (this.state == 0)
        {
            endpoint = Util.ipToString(this.transfer.firstAddress);
        }
        else if (this.state == 1)
        {
            endpoint = Util.ipToString(this.transfer.secondAddress);
        }
        
        if (endpoint != null)
        {
            // Every connector uses the transfer's single port.
            SocketConnector connector = new SocketConnector(this.transfer, endpoint, this.transfer.port);
            connector.listener = this;
            connector.start();
        }
    }

    private void startRelay()
    {
        // The relay reports back through onTaskEvent just as the connectors do.
        RelayTransfer relay = new RelayTransfer(this.transfer);
        relay.listener = this;
        relay.start();
    }

    public final int getState()
    {
        return status;
    }
}
