package com.sap.ultralitejni17;

/**
 * An interface for registering a listener to monitor 
 * the progress of synchronization.
 *
 */
public interface SyncObserver{

	/**
	 *  Phases of the synchronization process.
	 */
	public static interface States{
		///Starting the synchronization process. Nothing accomplished yet.
		public static final int STARTING = 0;
		///Connecting to the Mobilink synchronization server.
		public static final int CONNECTING = 1;
		///Resuming a partially completed download.
		public static final int RESUMING_DOWNLOAD = 2;
		///Sending synchronization header information.
		public static final int SENDING_HEADER = 3;
		///Sending a Check Sync request to the MobiLink server.
		public static final int SENDING_CHECK_SYNC_REQUEST = 4;
		///Waiting for a response to a Check Sync request from the MobiLink server.
		public static final int WAITING_FOR_CHECK_SYNC_RESPONSE = 5;
		///Processing a response to a Check Sync request from the MobiLink server.
		public static final int PROCESSING_CHECK_SYNC_RESPONSE = 6;
		///Sending the current table to the MobiLink server.
		public static final int SENDING_TABLE = 7;
		///Sending the row data for the current table to the MobiLink server.
		public static final int SENDING_DATA = 8;
		///Finishing the upload.
		public static final int FINISHING_UPLOAD = 9;
		///Waiting for an acknowledgement of the upload from the MobiLink server.
		public static final int WAITING_FOR_UPLOAD_ACK = 10;
		///Processing the MobiLink server's upload acknowledgement.
		public static final int PROCESSING_UPLOAD_ACK = 11;
		///Waiting for a response from the MobiLink server.
		public static final int WAITING_FOR_DOWNLOAD = 12;
		///Receiving the current table from the MobiLink server.
		public static final int RECEIVING_TABLE = 13;
		///Receiving download data from the MobiLink server. The information here is just about the currently selected table.
		public static final int RECEIVING_DATA = 14;
		///Checking referential integrity.
		public static final int CHECKING_RI = 15;
		///Committing the download.
		public static final int COMMITTING_DOWNLOAD = 16;
		///Removing rows.
		public static final int REMOVING_ROWS = 17;
		///Checkpointing the database.
		public static final int CHECKPOINTING = 18;
		///Rolling back the download.
		public static final int ROLLING_BACK_DOWNLOAD = 19;
		///Sending a download acknowledgement.
		public static final int SENDING_DOWNLOAD_ACK = 20;
		///Disconnecting from the MobiLink server.
		public static final int DISCONNECTING = 21;
		///The synchronization has ended normally.
		public static final int DONE = 22;
		///The synchronization has ended abnormally due to an error.
		public static final int ERROR = 23;
	}

	/**
	 * Called periodically during the synchronization process.
	 * 
	 * @param synchronizationState the current synchronization state -- the
	 * constant values are defined in the States interface. Any value other
     * than those defined in the States interface should be ignored (i.e. 
     * App should return true, so the synchronization will continue).
	 * @param syncResult a SyncResult instance that contains
	 * the most recent statistics about the synchronization
	 * @return returning true allows the synchronization to continue, 
     * returning false allows the App to cancel the synchronization.
	 */
	public boolean syncProgress(int synchronizationState, SyncResult syncResult);
}
