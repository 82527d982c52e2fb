/*
 * Tracks one file transfer with a peer through states 0 to 5, which getStateName names.
 * acceptIncoming opens the target file and launches a StateTask that reports back through
 * onTaskEvent. Once that task connects, it gets a ProtocolHandler whose progress arrives in
 * onTransferEvent. Completion, error and cancel all release resources through closeStreams, and
 * each event is passed on to the optional StateListener.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

public final class FileTransfer implements TransferListener {

	public InputStream input;
	public TransferEvent task;

	public FileHandle fileHandle;
	public int state;

	public byte[] firstAddress;
	public byte[] secondAddress;
	public int port;
	public byte[] sendBuffer;

	public OutputStream output;
	public long totalSize;
	public String fileName;

	public String peerNumber;

	public String remoteName = "";
	public String remoteDescription = "";

	public long startTimeLow;
	public long startTimeHigh;
	public boolean started = false;
	public boolean outgoing;
	public String ownNumber;

	public ProtocolHandler protocolHandler;
	public StateListener listener;

	public int retryCount = 0;
	public long stateChangedTime;
	public long lastActivityTime;

	public FileTransfer(String peerNumber) {
		super();

		this.peerNumber = peerNumber;
		this.ownNumber = AppConfig.stringValues[0];
	}

	private void closeStreams() {
		// Each close has its own try, so a null or failing stream doesn't stop the rest from
		// closing.
		if (this.task != null) {
			this.task.shutdown();
		}

		try {
			this.output.close();
		} catch (Exception e) {
		}

		try {
			this.input.close();
		} catch (Exception e) {
		}

		try {
			this.fileHandle.close();
		} catch (Exception e) {
		}
	}

	public final void acceptIncoming() {
		try {
			// Any failure while opening the file or starting the task ends in fail, which logs and
			// cancels.
			this.fileHandle = FileFactory.create();
			this.fileHandle.open(this.fileName);
			this.output = this.fileHandle.openOutputStream();

			this.task = new StateTask(this);
			this.task.listener = this;
			this.task.launch();
		} catch (Exception e) {
			e.printStackTrace();

			ErrorLog.log(new StringBuffer()
					.append("FileTransfer.acceptIncoming() ")
					.append(e.toString()).toString());
			this.fail();
		}
	}

	public final void cancel() {
		this.state = 4;

		this.closeStreams();

		if (this.listener != null) {
			this.listener.onStateChanged();
		}
	}

	public final void fail() {
		// Logs the cancel before cancel sets state 4 and closes streams.
		TransferLog.onCanceled(this);
		this.cancel();
	}

	public final void startOutgoing() {
		try {
			this.state = 2;
			this.outgoing = true;

			// split the current time into its low and high 32 bits
			long now = System.currentTimeMillis();
			// For example, now = 0x100000005 gives a low part of 5 and a high part of 1.
			this.startTimeLow = 0xffffffffL & now;
			this.startTimeHigh = (now >> 32);

			ProgressTracker.track(this);
			TransferLog.onOutgoing(this);

			if (this.listener != null) {
				this.listener.onStateChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void setInput(InputStream input, int totalSize) {
		this.input = input;
		this.totalSize = totalSize;
	}

	public final void setNames(String fileName, String description) {
		if (fileName != null) {
			this.remoteName = fileName;
		}

		this.remoteDescription = description;
	}

	@Override
	public final void onTransferEvent(ProtocolHandler handler) {
		switch (handler.getState()) {
		case 0:
		case 2:
			// Handler states 0 and 2 both enter the transfer state and stamp its start time.
			this.state = 3;

			this.stateChangedTime = System.currentTimeMillis();
			// Two clock reads plus one make the activity time at least 1 ms later than
			// stateChangedTime.
			this.lastActivityTime = System.currentTimeMillis() + 1;
			break;
		case 1:
			this.lastActivityTime = System.currentTimeMillis();
			break;
		case 3:
			this.lastActivityTime = System.currentTimeMillis();
			// Handler state 3 marks completion and releases the streams.
			this.state = 5;

			this.closeStreams();
			break;
		}

		if (this.listener != null) {
			this.listener.onStateChanged();
		}
	}

	@Override
	public final void onTaskEvent(TransferEvent task) {
		switch (task.getState()) {
		case 1:
			TransferLog.onIncomingRequest(this);
			break;
		case SocketConnector.OK:
			try {
				// startOutgoing sets outgoing, so the connect entry is logged only for transfers
				// not started by startOutgoing.
				if (!this.outgoing) {
					TransferLog.onConnected(this);
				}

				this.protocolHandler = new ProtocolHandler(task);
				this.protocolHandler.callback = this;
				this.protocolHandler.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case SocketConnector.ERROR:
			task.listener = null;
			// State 0 is the one getStateName reports as Error.
			this.state = 0;

			this.closeStreams();
			break;
		}

		if (this.listener != null) {
			this.listener.onStateChanged();
		}
	}

	public final String getStateName() {
		switch (this.state) {
		case 0:
			return "Error";
		case 1:
			return "incoming wait accept";
		case 2:
			return "outbound wait accept";
		case 3:
			return "transfer";
		case 4:
			return "canceled";
		case 5:
			return "complete";
		default:
			return "<unknown state>";
		}
	}

}
