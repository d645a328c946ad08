package com.sap.ultralitejni17;

/**
 * Definitions of SQL and SAP Ultra Light M errors.
 */
public interface SQLCode {
    
    /// No error
    static final int SQLE_NOERROR                                     = 0;

    /// Cannot connect to Mobile Link server, version mismatch.
    static final int SQLE_SACI_VERSION_MISMATCH                       = -1740;

    /// File is not a deployment file or has incorrect version.
    static final int SQLE_ULTRALITE_DEPLOY_FILE_INVALID               = -1625;

    /// Collation is not recognized or not supported.
    static final int SQLE_UNKNOWN_COLLATION                           = -1506;

    /// Property name not found.
    static final int SQLE_UNKNOWN_PROPERTY                            = -1498;

    /// Mobilink Authentication failed.
    static final int SQLE_MOBILINK_AUTHENTICATION_FAILED              = -1497;

    /// Error reading from LOAD TABLE data file.
    static final int SQLE_LOAD_TABLE_DATA_FILE_ERROR		      = -1496;

    /// CREATE INDEX cannot be UNIQUE here.
    static final int SQLE_SLERR_CREATE_INDEX_UNIQUE                   = -1453;

    /// No transform definition.
    static final int SQLE_SLERR_NO_XFORM_DEF                          = -1444;

    /// Spatial reference ID unknown.
    static final int SQLE_SLERR_SRID_UNKNOWN                          = -1409;

    /// Invalid value during download.
    static final int SQLE_INVALID_DOWNLOAD_VALUE                      = -1382;

    /// Table must appear in publication to be synchronized.
    static final int SQLE_TABLE_MUST_SYNCHRONIZE_IN_PUB               = -1328;

    static final int SQLE_SCRIPT_MISSING_DELIMITER                    = -1315;

    /// String too long.
    static final int SQLE_MAX_STRING_LENGTH_EXCEEDED                  = -1313;

    /// Mobilink communications error.
    static final int SQLE_MOBILINK_COMMUNICATIONS_ERROR               = -1305;

    /// Parameter cannot be NULL.
    static final int SQLE_PARAMETER_CANNOT_BE_NULL                    = -1277;

    /// Event parameter not found.
    static final int SQLE_EVENT_PARAMETER_NOT_FOUND                   = -1267;

    /// Timed out waiting on the event notification queue.
    static final int SQLE_EVENT_NOTIFICATION_QUEUE_TIMEOUT            = -1266;

    /// An event listener already exists with this specified name.
    static final int SQLE_EVENT_OBJECT_ALREADY_EXISTS                 = -1265;

    /// Invalid EVENT object name.
    static final int SQLE_INVALID_EVENT_OBJECT_NAME                   = -1264;

    /// No notifications are currently being queued for this listener.
    static final int SQLE_EVENT_NOTIFICATION_QUEUE_NOT_FOUND          = -1263;

    /// Too many cursors.
    static final int SQLE_TOO_MANY_CURSORS                            = -1230;

    /// Invalid Sync Profile.
    static final int SQLE_SYNC_PROFILE_INVALID                        = -1224;

    /// Sync Profile already exists.
    static final int SQLE_SYNC_PROFILE_ALREADY_EXISTS                 = -1223;

    /// Sync Profile not found.
    static final int SQLE_SYNC_PROFILE_NOT_FOUND                      = -1217;

    /// User already exists.
    static final int SQLE_USER_ALREADY_EXISTS                         = -1198;

    /// Corrupt database.
    static final int SQLE_CORRUPT_ULTRALITE_DATABASE                  = -1186;

    /// Corrupt internal index.
    static final int SQLE_CORRUPT_ULTRALITE_INDEX                     = -1185;

    /// Mirror file mismatch.
    static final int SQLE_MIRROR_FILE_MISMATCH                        = -1138;

    /// Maximum row size exceeded.
    static final int SQLE_MAX_ROW_SIZE_EXCEEDED                       = -1132;

    /// Remote ID of Mobilink user cannot be changed.
    static final int SQLE_CANNOT_CHANGE_ML_REMOTE_ID                  = -1118;

    /// Row exceeds page size.
    static final int SQLE_ROW_EXCEEDS_PAGE_SIZE                       = -1117;

    /// Synchronization information must be provided.
    static final int SQLE_SYNC_INFO_REQUIRED                          = -1111;

    /// Synchronize attempted while already synchronizing.
    static final int SQLE_SYNC_NOT_REENTRANT                          = -1110;

    /// Keyless encryption not permitted.
    static final int SQLE_KEYLESS_ENCRYPTION                          = -1109;

    /// Too many concurrent BLOB references.
    static final int SQLE_TOO_MANY_BLOB_REFS                          = -1107;

    /// Too many publications.
    static final int SQLE_TOO_MANY_PUBLICATIONS                       = -1106;

    /// Too many Mobilink users.
    static final int SQLE_TOO_MANY_USERS                              = -1104;

    /// No partial download transaction found.
    static final int SQLE_PARTIAL_DOWNLOAD_NOT_FOUND                  = -1103;

    /// Download restart failed.
    static final int SQLE_DOWNLOAD_RESTART_FAILED                     = -1102;

    /// Column is not indexed.
    static final int SQLE_COLUMN_NOT_INDEXED                          = -1101;

    /// Column type is not streamable.
    static final int SQLE_COLUMN_NOT_STREAMABLE                       = -1100;

    /// Feature is disabled.
    static final int SQLE_FEATURE_NOT_ENABLED                         = -1092;

    /// Option value is invalid.
    static final int SQLE_INVALID_OPTION_VALUE                        = -1053;

    /// Bad database file.
    static final int SQLE_FILE_BAD_DB                                 = -1006;

    /// File has incorrect file format.
    static final int SQLE_FILE_WRONG_VERSION                          = -1005;

    /// File is not a database file.
    static final int SQLE_FILE_NOT_DB                                 = -1004;

    /// Option unrecognized.
    static final int SQLE_UNRECOGNIZED_OPTION                         = -1002;

    /// Encryption initialization failed.
    static final int SQLE_ENCRYPTION_INITIALIZATION_FAILED            = -984;

    /// Incorrect volume id.
    static final int SQLE_INCORRECT_VOLUME_ID                         = -975;

    /// Cannot read from device.
    static final int SQLE_DEVICE_IO_FAILED                            = -974;

    /// String parameter too long.
    static final int SQLE_STRING_PARM_TOO_LONG                        = -973;

    /// Decompression error.
    static final int SQLE_DECOMPRESSION_ERROR                         = -960;

    /// Compression error.
    static final int SQLE_COMPRESSION_ERROR                           = -959;

    /// Sync Info is invalid.
    static final int SQLE_SYNC_INFO_INVALID                           = -956;

    /// Connection already exists.
    static final int SQLE_CONNECTION_ALREADY_EXISTS                   = -955;

    /// Database not found.
    static final int SQLE_ULTRALITE_DATABASE_NOT_FOUND                = -954;

    /// Schema upgrade not allowed.
    static final int SQLE_SCHEMA_UPGRADE_NOT_ALLOWED                  = -953;

    /// Cannot get status of the synchronization.
    static final int SQLE_SYNC_STATUS_UNKNOWN                         = -952;

    /// Invalid foreign key reference option.
    static final int SQLE_INVALID_CONSTRAINT_REF                      = -937;

    /// Cannot start database, version created with newer software.
    static final int SQLE_UNABLE_TO_START_DATABASE_VER_NEWER          = -934;

    /// Constraint not found.
    static final int SQLE_CONSTRAINT_NOT_FOUND                        = -929;

    /// Object already closed.
    static final int SQLE_ULTRALITE_OBJ_CLOSED                        = -908;

    /// Error while encrypting.
    static final int SQLE_ENCRYPT_ERROR                               = -895;

    /// Client out of memory.
    static final int SQLE_CLIENT_OUT_OF_MEMORY                        = -876;

    /// Too many result sets.
    static final int SQLE_TOO_MANY_RESULT_SETS                        = -873;

    /// DISTINCT clause and column data types incompatible.
    static final int SQLE_INVALID_DISTINCT_AGGREGATE                  = -863;

    /// Multiple aggregate columns not allowed.
    static final int SQLE_MULTIPLE_AGGREGATE_COLUMNS                  = -861;

    /// General server synchronization error.
    static final int SQLE_SERVER_SYNCHRONIZATION_ERROR                = -857;

    /// Invalid cursor state.
    static final int SQLE_CURSOR_INVALID_STATE                        = -853;

    /// Error while decrypting.
    static final int SQLE_DECRYPT_ERROR                               = -851;

    /// Bad database encryption key or corrupt database.
    static final int SQLE_BAD_ENCRYPTION_KEY                          = -840;

    /// Download contained conflicting changes.
    static final int SQLE_DOWNLOAD_CONFLICT                           = -839;

    /// Column alias not previously defined.
    static final int SQLE_ALIAS_NOT_YET_DEFINED                       = -831;

    /// Duplicate correlation name.
    static final int SQLE_ALIAS_NOT_UNIQUE                            = -830;

    /// Table already included.
    static final int SQLE_TABLE_ALREADY_INCLUDED                      = -822;

    /// Too many temporary tables.
    static final int SQLE_TOO_MANY_TEMP_TABLES                        = -817;

    /// Database file already in use.
    static final int SQLE_FILE_IN_USE                                 = -816;

    /// Cursor is not updatable.
    static final int SQLE_NON_UPDATEABLE_CURSOR                       = -813;

    /// No matching item in the SELECT list.
    static final int SQLE_NO_MATCHING_SELECT_ITEM                     = -812;

    /// Upload failed at Consolidated database server.
    static final int SQLE_UPLOAD_FAILED_AT_SERVER                     = -794;

    /// Event not found.
    static final int SQLE_EVENT_NOT_FOUND                             = -771;

    /// Invalid SQL identifier.
    static final int SQLE_INVALID_SQL_IDENTIFIER                      = -760;

    /// Not supported in Ultra Light M.
    static final int SQLE_NOT_SUPPORTED_IN_ULTRALITE                  = -749;

    /// Database initialization not called.
    static final int SQLE_DB_INIT_NOT_CALLED                          = -739;

    /// Invalid parameter.
    static final int SQLE_INVALID_PARAMETER                           = -735;

    /// Bad parameter index.
    static final int SQLE_BAD_PARAM_INDEX                             = -689;

    /// Resource governor for a command has been exceeded.
    static final int SQLE_RESOURCE_GOVERNOR_EXCEEDED                  = -685;

    /// The cursor name name is already in use.
    static final int SQLE_DUPLICATE_CURSOR_NAME                       = -683;

    /// Index name index is not unique within the context of the table table.
    static final int SQLE_AMBIGUOUS_INDEX_NAME                        = -678;

    static final int SQLE_DROP_DATABASE_FAILED                        = -651;

    /// Invalid index type.
    static final int SQLE_INVALID_INDEX_TYPE                          = -650;

    /// Database not created.
    static final int SQLE_DATABASE_NOT_CREATED                        = -645;

    /// Page Size is invalid.
    static final int SQLE_PAGE_SIZE_INVALID                           = -644;

    /// Invalid descriptor name.
    static final int SQLE_INVALID_DESCRIPTOR_NAME                     = -642;

    /// Error in assignment.
    static final int SQLE_ERROR_IN_ASSIGNMENT                         = -641;

    /// No descriptor with the given index.
    static final int SQLE_INVALID_DESCRIPTOR_INDEX                    = -640;

    /// Cannot convert data to column_type due to truncation.
    static final int SQLE_STRING_RIGHT_TRUNCATION                     = -638;

    /// Division by zero error.
    static final int SQLE_DIV_ZERO_ERROR                              = -628;

    /// Data type not allowed.
    static final int SQLE_DATATYPE_NOT_ALLOWED                        = -624;

    /// Could not find function.
    static final int SQLE_COULD_NOT_FIND_FUNCTION                     = -621;

    /// Could not load library.
    static final int SQLE_COULD_NOT_LOAD_LIBRARY                      = -620;

    /// The DBSPACE file is full.
    static final int SQLE_DBSPACE_FULL                                = -604;

    /// Cannot access file.
    static final int SQLE_CANNOT_ACCESS_FILE                          = -602;

    /// Out of memory.
    static final int SQLE_MEMORY_ERROR                                = -309;

    /// Device error.
    static final int SQLE_DEVICE_ERROR                                = -305;

    /// Database error.
    static final int SQLE_DATABASE_ERROR                              = -301;

    /// General error.
    static final int SQLE_ERROR                                       = -300;

    /// Interrupted.
    static final int SQLE_INTERRUPTED                                 = -299;

    /// Double request.
    static final int SQLE_DOUBLE_REQUEST                              = -298;

    /// Cannot drop table that has a dependent publication.
    static final int SQLE_TABLE_HAS_PUBLICATIONS                      = -281;

    /// Publication not found.
    static final int SQLE_PUBLICATION_NOT_FOUND                       = -280;

    /// Duplicate FOREIGN KEY definition.
    static final int SQLE_DUPLICATE_FOREIGN_KEY                       = -251;

    /// name exceeds maximum allowed identifier length.
    static final int SQLE_IDENTIFIER_TOO_LONG                         = -250;

    /// Table is in use.
    static final int SQLE_TABLE_IN_USE                                = -214;

    /// Table row is locked.
    static final int SQLE_LOCKED                                      = -210;

    /// Row has been updated by another connection.
    static final int SQLE_ROW_UPDATED_SINCE_READ                      = -208;

    /// Wrong number of columns in insert.
    static final int SQLE_WRONG_NUM_OF_INSERT_COLS                    = -207;

    /// setting is an invalid option setting.
    static final int SQLE_INVALID_OPTION_SETTING                      = -201;

    /// option setting is an invalid option.
    static final int SQLE_INVALID_OPTION                              = -200;

    /// Only one table name may be listed here.
    static final int SQLE_ONLY_ONE_TABLE                              = -199;

    /// Primary key value is referenced.
    static final int SQLE_PRIMARY_KEY_VALUE_REF                       = -198;

    /// Fetch past end of cursor.
    static final int SQLE_NO_CURRENT_ROW                              = -197;

    /// Index name is not unique.
    static final int SQLE_INDEX_NOT_UNIQUE                            = -196;

    /// Column column_name cannot be NULL.
    static final int SQLE_COLUMN_CANNOT_BE_NULL                       = -195;

    /// FOREIGN KEY definition doesn't match PRIMARY KEY.
    static final int SQLE_INVALID_FOREIGN_KEY                         = -194;

    /// PRIMARY KEY for table name is not unique.
    static final int SQLE_PRIMARY_KEY_NOT_UNIQUE                      = -193;

    /// Column is read-only.
    static final int SQLE_NON_UPDATEABLE_COLUMN                       = -190;

    /// Cursor operation name not allowed.
    static final int SQLE_CURSOROP_NOT_ALLOWED                        = -187;

    /// Subquery returns more than one row.
    static final int SQLE_SUBQUERY_RESULT_NOT_UNIQUE                  = -186;

    /// Index name not found.
    static final int SQLE_INDEX_NOT_FOUND                             = -183;

    /// Missing host variable indicator.
    static final int SQLE_NO_INDICATOR                                = -181;

    /// Cursor is not open.
    static final int SQLE_CURSOR_NOT_OPEN                             = -180;

    /// Cursor name is already open.
    static final int SQLE_CURSOR_ALREADY_OPEN                         = -172;

    /// The cursor cursorname has not been DECLAREd.
    static final int SQLE_CURSOR_NOT_DECLARED                         = -170;

    /// Column name does not match name in database.
    static final int SQLE_NO_COLUMN_NAME                              = -163;

    /// Conversion error during LOAD TABLE.
    static final int SQLE_CONVERSION_ERROR_LOAD_TABLE                 = -162;

    /// Numeric overflow.
    static final int SQLE_OVERFLOW_ERROR                              = -158;

    /// Data type conversion error.
    static final int SQLE_CONVERSION_ERROR                            = -157;

    /// Expression error.
    static final int SQLE_EXPRESSION_ERROR                            = -156;

    /// Unknown variable name.
    static final int SQLE_VARIABLE_INVALID                            = -155;

    /// Wrong number of parameters to procedure name.
    static final int SQLE_WRONG_PARAMETER_COUNT                       = -154;

    /// Invalid UNION operation.
    static final int SQLE_INVALID_UNION                               = -153;

    /// Expression near token not allowed in ORDER BY list.
    static final int SQLE_INVALID_ORDER                               = -152;

    /// A subselect must have only one item in the SELECT list.
    static final int SQLE_SUBQUERY_SELECT_LIST                        = -151;

    /// Invalid aggregate function near token.
    static final int SQLE_AGGREGATES_NOT_ALLOWED                      = -150;

    /// SELECT list item near token must appear in GROUP BY clause.
    static final int SQLE_INVALID_GROUP_SELECT                        = -149;

    /// Unknown function name.
    static final int SQLE_UNKNOWN_FUNC                                = -148;

    /// Foreign key name not found.
    static final int SQLE_FOREIGN_KEY_NAME_NOT_FOUND                  = -145;

    /// Column name ambiguously defined near token.
    static final int SQLE_COLUMN_AMBIGUOUS                            = -144;

    /// Column name not found near token.
    static final int SQLE_COLUMN_NOT_FOUND                            = -143;

    /// Table name not found near token.
    static final int SQLE_TABLE_NOT_FOUND                             = -141;

    /// Unknown user name in permissions.
    static final int SQLE_UNKNOWN_USERID                              = -140;

    /// Not implemented.
    static final int SQLE_NOT_IMPLEMENTED                             = -134;

    /// Error in or unsupported SQL statement.
    static final int SQLE_STATEMENT_ERROR                             = -132;

    /// Syntax error near 'token' on line linenumber.
    static final int SQLE_SYNTAX_ERROR                                = -131;

    /// Invalid statement.
    static final int SQLE_INVALID_STATEMENT                           = -130;

    /// Column is part of an index.
    static final int SQLE_COLUMN_IN_INDEX                             = -127;

    /// One or more primary keys were specified multiple times.
    static final int SQLE_PRIMARY_KEY_TWICE                           = -126;

    /// Permission denied.
    static final int SQLE_PERMISSION_DENIED                           = -121;

    /// No primary key was specified for the table name.
    static final int SQLE_NO_PRIMARY_KEY                              = -118;

    /// FOREIGN KEY definition is invalid.
    static final int SQLE_INVALID_FOREIGN_KEY_DEF                     = -113;

    /// Multiple primary keys are not permitted.
    static final int SQLE_EXISTING_PRIMARY_KEY                        = -112;

    /// Index name name is not unique within the table.
    static final int SQLE_INDEX_NAME_NOT_UNIQUE                       = -111;

    /// Table or view name is ambiguous.
    static final int SQLE_NAME_NOT_UNIQUE                             = -110;

    /// Connection not found.
    static final int SQLE_CONNECTION_NOT_FOUND                        = -108;

    /// Cannot open the transaction log file.
    static final int SQLE_CANNOT_OPEN_LOG                             = -106;

    /// Invalid user ID or password.
    static final int SQLE_INVALID_LOGON                               = -103;

    /// Too many connections.
    static final int SQLE_TOO_MANY_CONNECTIONS                        = -102;

    /// Not connected to a database.
    static final int SQLE_NOT_CONNECTED                               = -101;

    /// Engine is already running.
    static final int SQLE_ENGINE_ALREADY_RUNNING                      = -96;

    /// Invalid value filename for parameter filename.
    static final int SQLE_INVALID_PARSE_PARAMETER                     = -95;

    /// Database name must be provided.
    static final int SQLE_DATABASE_NAME_REQUIRED                      = -87;

    /// Internal memory allocation error.
    static final int SQLE_NO_MEMORY                                   = -86;

    /// The database server was unable to start the database.
    static final int SQLE_UNABLE_TO_START_DATABASE                    = -82;

    /// The Database server does not have enough memory.
    static final int SQLE_DYNAMIC_MEMORY_EXHAUSTED                    = -78;

    /// You do not have sufficient permissions to start or stop a database.
    static final int SQLE_START_STOP_DATABASE_DENIED                  = -75;

    /// Row not found.
    static final int SQLE_NOTFOUND                                    = 100;

    /// A fixed-length string was truncated before being stored in the database.
    static final int SQLE_TRUNCATED                                   = 101;

    /// Cannot execute the specified statement.
    static final int SQLE_CANNOT_EXECUTE_STMT                         = 111;

    /// Row dropped during schema upgrade.
    static final int SQLE_ROW_DROPPED_DURING_SCHEMA_UPGRADE           = 130;

    /// Row deleted to maintain referential integrity.
    static final int SQLE_ROW_DELETED_TO_MAINTAIN_REFERENTIAL_INTEGRITY = 137;

    /// An option, file, etc. was encountered more than once.
    static final int SQLE_DUPLICATE_OPTION                            = 139;

    /// Corrupt page read; retrying.
    static final int SQLE_CORRUPT_PAGE_READ_RETRY                     = 143;

    /// Mirror files cannot be used if checksums are turned off.
    static final int SQLE_MIRROR_FILE_REQUIRES_CHECKSUMS              = 144;

    /// During download, found existing row with same id.
    static final int SQLE_DUPLICATE_ROW_FOUND_IN_DOWNLOAD             = 145;

    /// Notification was not queued for this listener because queue is already at capacity.
    static final int SQLE_EVENT_NOTIFICATION_QUEUE_FULL               = 146;

    /// One or more notifications were not queued for this listener because the internal queue capacity was exceeded.
    static final int SQLE_EVENT_NOTIFICATIONS_LOST                    = 147;

    /// Notification queue does not exist for this listener.
    static final int SQLE_EVENT_NOTIFICATION_QUEUE_NOT_FOUND_WARN     = 148;

    /// No tables to synchronize.
    static final int SQLE_NO_TABLES_TO_SYNCHRONIZE                    = 150;

    /// The database was recovered.
    static final int SQLE_DATABASE_RECOVERED                          = 151;

    /// Warning.
    static final int SQLE_WARNING                                     = 200;

}
