package com.sap.ultralitejni17;

/**
     * This interface defines constants and structure definitions used in analyzing
     * a table schema.
     */
public interface TableSchema{
		/// Table name for user tables. Must use as table filter.
		public static String SYS_TABLES = "systable";

		/// Table name for columns. Must use as table filter.
		public static String SYS_COLUMNS = "syscolumn";

		/// Table name for user indexes table. Must use as table filter.
		public static String SYS_INDEXES = "sysindex";

		/// Table name for index columns table. Must use as table filter.
		public static String SYS_INDEX_COLUMNS = "sysixcol";

		/// Table name for publications. Must use as table filter.
		public static String SYS_PUBLICATIONS = "syspublication";

		/// Table name for articles. Must use as table filter.
		public static String SYS_ARTICLES = "sysarticle";

		/// System table for internal use. Cannot be used as table filter.
		public static String SYS_INTERNAL = "sysuldata";

		/// Table name for foreign keys. Must use as table filter.
		public static String SYS_FOREIGN_KEYS = "sysforeignkey";

		/// Table name for foreign key columns. Must use as table filter.
		public static String SYS_FKEY_COLUMNS = "sysfkcol";

		/// Table name for the _uldata table. Cannot be used as table filter.
		public static String SYS_ULDATA = "sysuldata";

		/// Public schema for internal use. Cannot be used as table filter.
		public static String SYS_ULDATA_INTERNAL = "sys";

		/// Schema name in _uldata for database options.
		public static String SYS_ULDATA_OPTION = "opt";

		/// Schema name in _uldata for database properties.
		public static String SYS_ULDATA_PROPERTY = "prop";

		/// Table flag bit for system tables.
		public static short TABLE_IS_SYSTEM = (short)0x8000;

		/// Table flag bit for tables that are not synchronized.
		public static short TABLE_IS_NOSYNC  = (short)0x4000; 

		/// Table flag bit for download-only tables.
		public static short TABLE_IS_DOWNLOAD_ONLY = (short)0x2000; 
		
		/// Name of the primary index.
		public static String SYS_PRIMARY_INDEX = "primary";
}
