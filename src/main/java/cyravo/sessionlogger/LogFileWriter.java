/*
 * Keeps a per-launch protocol log and a file of running usage totals, both in a "log" directory
 * under the working directory. Construction creates the directory and files, appends a launch
 * header and column titles to the protocol log, writes a zeroed globals file on first run, and
 * then reads the globals file back into static counters after checking its header version.
 * writeEntry and the two writeLOADED methods append one line per page event and restart the
 * plugin's use-time measurement. writeGlobals folds LoggerValdeniaPlugin's since-last-write
 * counters into the totals and the newest daily bucket, then rewrites the whole globals file. The
 * layout produced by writeGobalsForFirstTime, writeGlobals and getDailyEntries must stay
 * line-for-line in step with what readGobals reads.
 */
package cyravo.sessionlogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Iterator;
import java.util.Vector;

import valdenia.Plugin;
import valdenia.util.AlertBox;

import cyravo.elements.WebObject;
import cyravo.elements.WebObjectVisit;
import cyravo.util.DateUtils;
import cyravo.util.DayIntPair;
import cyravo.util.DayLongPair;

/**
 * Nearly all state is static, so instances share one set of streams and counters; a second
 * construction reassigns the streams and rereads the globals file.
 */
public class LogFileWriter
{
     
        /**
         * readGobals fills userEmail_ and userName_ from the first two value lines of the globals
         * file, but writing takes these values from the plugin's USER_EMAIL and USER_NAME
         * properties, not from these fields.
         */
        public static String userEmail_ = null;
        public static String userFirstName_ = null;
        public static String userLastName_ = null;
        public static String userName_ = null;
        /**
         * Set from DateUtils.getSecondsAsLong() only when the globals file is first created; after
         * that, each start reads it back from the file.
         */
        public static long firstDateOfRunning_ = 0;
        /**
         * Static so the static writeGlobals can read the plugin's properties; the constructor must
         * therefore run before any writeGlobals call.
         */
        protected static Plugin loggerPlugin_;
   
   /********************
    *  
    *   FILES AND PATHS 
    *  
    *
    */
        static final String FILE_DIR = "log";
        
        /**
         * Both names are resolved under FILE_DIR by initLogFiles.
         */
        static String LOGGING_PROTOCOL_FILE = "cyravoLogFileProtocol.csv";
        final static String LOGGING_GLOBALVAR_FILE = "cyravoLogFileGlobals.csv";
	/**
	 * Unlike the other file fields, this one is per instance; globalsFile_ must be static because
	 * the static writeGlobals rewrites it.
	 */
	protected File logFile_ ;
	protected static File globalsFile_;
	/*
	 * READER SEMANTICS
	 * ————————————————————
     *    There is only one Reader for each of the logfiles. Different methods use this
	 * single Reader to read these files.
	 * 
	 */
	protected static BufferedReader logReader_ = null;
	/**
	 * init closes both readers right after readGobals, so a later call to readGobals needs
	 * initReaders to run first.
	 */
	protected static BufferedReader globalsReader_ = null;
	
	/*
	 * WRITER SEMANTICS  
	 * ————————————————————
     *  There is only one printWriter for each of the output files. Different methods use this
	 * single Writer to manipulate these files.
	 * 
	 */
	protected static PrintStream logStream_ = null;
	/**
	 * logStream_ stays open for appending, while globalsStream_ is replaced by a fresh stream on
	 * each globals write and closed afterwards.
	 */
	protected static PrintStream globalsStream_ = null;
        
        /*
         *  HELPER VARIABLES
         * ———————————————————— 
         */
        
        private static String lastStringThatWasPrintedToLog_ = "";
        
        /*
         *  GLOBALS
         * ———————————————————— 
         */ 
        
        protected static String versionNumber_ = "LogFileWriter v0.9";
        /*
        write in globalsFile:
        • version-number of the logger + date of system-launch 
        • user 
        • total and daily values. 
        */
        
        // usage-time in seconds:
        public static long totalSecondsUnnormalizMsieUsage_ = 0; // unnormalized
        /**
         * The unnormalized total adds up run time measured between writes; the normalized total
         * adds up the use-time tool's figure.
         */
        public static long totalSecondsNormalizedMsieUsage_ = 0; // normalized
        public static int totalNumberOfVisitsMsie_ = 0;
        public static int totalNumberOfVisits_ = 0;
        /**
         * The two seconds vectors hold DayLongPair and the two visit vectors hold DayIntPair;
         * writeGlobals always adds to the last element of each, treating it as the current day's
         * bucket.
         */
        public static Vector dailySecondsUnnormalizMsieUsage_ = new Vector();
        public static Vector dailySecondsNormalizedMsieUsage_ = new Vector();
        public static Vector dailyNumberOfVisitsMsie_ = new Vector();
        public static Vector dailyNumberOfVisits_ = new Vector();
    /*
        lines beginning with REM - for free information in the log-file 
    */ 
        public static String rem1_= "";
        public static String rem2_= "";
        public static String rem3_= "";
        public static String rem4_= "";
        public static String rem5_= "";
        public static String rem6_= "";
        public static String rem7_= "";
        public static String rem8_= "";
        public static String rem9_= "";
        public static String rem10_= "";
        public static String rem11_= "";
        
        /**
         * Filled by writeGlobals with the time since the plugin's last write and zeroed again by
         * resetAccumulatorsAfterWriting.
         */
        private static long runTimeInMillisSinceLastWriteMsie_ = 0;
    
    
    /**
     *
     * CONSTRUCTOR: Set Up Data-STructures and open logFile
     *
     */
    public LogFileWriter(Plugin loggerPlugin)
    {
        // This must be set before init, because writeGobalsForFirstTime reads the plugin's
        // properties while init runs.
        loggerPlugin_ = loggerPlugin;
        init();
    }
    
    /**
     * Open file
    */
    protected void init()
    {    
        // Writers open before readers because initWriters creates a missing globals file, which
        // FileReader needs to exist. readGobals then relies on the header line that initWriters
        // writes first.
        initLogFiles();
    	initWriters();
        initReaders();
        readGobals();
        // Only the readers are closed here; logStream_ stays open for the entries written later.
        try { globalsReader_.close(); logReader_.close(); } catch (Exception e) { e.printStackTrace(); }
    }

    void initLogFiles() 
    {
        File dir = new File( FILE_DIR );
    
        // FILE_DIR is a single name, so mkdir creates just one level relative to the working
        // directory.
        if( dir.exists() == false ) // a dir with this name doesn't already exist
        {
                    dir.mkdir(); // so create it
        }
        
        // Both paths are relative to the working directory.
        String fileName = FILE_DIR+File.separator+LOGGING_GLOBALVAR_FILE;
	globalsFile_ = new File(fileName);
        fileName = FILE_DIR+File.separator+LOGGING_PROTOCOL_FILE;
        logFile_ = new File(fileName);
        
   }
        
        
    public void initWriters()
    {
    	try  
        {	
                // An existing log is opened for appending, so earlier sessions stay in it and each
                // launch adds its own header block below them.
                if (logFile_.exists())
    	   	logStream_ = new PrintStream(new FileOutputStream(logFile_.getAbsolutePath(),true));
                else 
                {
                    logFile_.createNewFile();
                    logStream_ = new PrintStream(new FileOutputStream(logFile_.getAbsolutePath()));
                }
    		
                // Every launch writes a header and the column titles, so the log file contains one
                // such block per launch.
                logStream_.println(getHeaderString());
                logStream_.println(WebObjectVisit.getColumnTitles());
    		
                try
                {	
                    
                    // Only a missing globals file is created and filled with zeros here; an
                    // existing file is left for readGobals to load.
                    if (!globalsFile_.exists())
                    {  
                        
                        globalsFile_.createNewFile();
                        // writeGobalsForFirstTime writes through this static stream, so the stream
                        // has to be opened before that call.
                        globalsStream_ = new PrintStream(new FileOutputStream(globalsFile_.getAbsolutePath()));
                        // now init variables!
                        writeGobalsForFirstTime();
                        globalsStream_.flush();
                        globalsStream_.close();
                    }
                }
                catch (IOException e)
                {
                   // An IOException while creating the globals file ends the whole JVM with status
                   // 1; other failures reach the outer catch and are only printed.
                   System.exit(1);
                }
    	} catch (Exception e) 
        {   
                System.out.println("Could not create OutputStream!");
                e.printStackTrace();
         }
        
        
   }
 
    public void initReaders()
    {
        
    	try 
        {	
    		// The globals file is read from its first line, which readHeader consumes before
    		// readGobals parses the rest.
    		globalsReader_ = new BufferedReader(new FileReader(globalsFile_));
                logReader_ = new BufferedReader(new FileReader(logFile_));
                                                     	
    	} catch (Exception e) 
        {
                System.out.println("Could not create InputStream!");
    		e.printStackTrace();
    	}
    }
 
      /**
       * Starts each daily vector over with a single zero pair dated now, records
       * firstDateOfRunning_, and writes the header and the full layout. The caller flushes and
       * closes globalsStream_.
       */
      public void writeGobalsForFirstTime()
      {
         
          // first data to write:
          // Each vector gets its own pair object, so addToHowMany on one daily series never
          // changes another.
          dailySecondsUnnormalizMsieUsage_ = new Vector();
          dailySecondsUnnormalizMsieUsage_.add(new DayLongPair(DateUtils.getSecondsAsLong(), 0)); 
          dailySecondsNormalizedMsieUsage_ = new Vector();
          dailySecondsNormalizedMsieUsage_.add(new DayLongPair(DateUtils.getSecondsAsLong(), 0)); 
          dailyNumberOfVisitsMsie_ = new Vector();
          dailyNumberOfVisitsMsie_.add(new DayIntPair(DateUtils.getSecondsAsLong(), 0)); 
          dailyNumberOfVisits_ = new Vector();
          dailyNumberOfVisits_.add(new DayIntPair(DateUtils.getSecondsAsLong(), 0)); 
           
          
          firstDateOfRunning_ = DateUtils.getSecondsAsLong();
          
          String newline = "\n";
          
          // Totals are written as a bare "0" without the virtual-date column that writeGlobals
          // adds; parseValue takes only the text between the quotes, so both forms read back the
          // same way.
          String s = new StringBuffer() 
          

           .append( "userEmail_,\"").append(loggerPlugin_.getProperties().get("USER_EMAIL")) .append("\"") .append(newline)
          .append( "userName_,").append("\"").append(loggerPlugin_.getProperties().get("USER_NAME")) .append( "\"") .append(newline)  .append(newline)
          
           
          .append( "firstDateOfRunning_,").append("\"").append(firstDateOfRunning_) .append( "\",")
          .append(DateUtils.getRealDateAndTimeFromSecslong(firstDateOfRunning_)).append(newline) .append(newline)
           
           
          .append( "totalSecondsUnnormalizMsieUsage_,").append("\"").append("0") .append( "\"") 
          .append(newline)
          .append( "totalSecondsNormalizedMsieUsage_,").append("\"").append("0") .append( "\"") 
          .append(newline) .append(newline)
           
          .append( "totalNumberOfVisitsMsie_,").append("\"").append("0") .append( "\"") 
          .append(newline) .append( "totalNumberOfVisits_,").append("\"").append("0") .append( "\"") 
          .append(newline) .append(newline)
          .append(getDailyEntries())
  
          .append("REM .").append(rem1_) .append(newline)
          .append("REM .").append(rem2_) .append(newline)
          .append("REM .").append(rem3_) .append(newline)
          .append("REM .").append(rem4_) .append(newline)
          .append("REM .").append(rem5_) .append(newline)
          .append("REM .").append(rem6_) .append(newline)
          .append("REM .").append(rem7_) .append(newline)
          .append("REM .").append(rem8_) .append(newline)
          .append("REM .").append(rem9_) .append(newline)
          .append("REM .").append(rem10_) .append(newline)
          .append("REM .").append(rem11_) 

          .toString(); 
          try
          {
              // The header must come first, because readHeader consumes exactly one line before
              // readGobals starts counting lines.
              globalsStream_.println(getHeaderString());
              globalsStream_.print( s);
              
          }
          catch (Exception e)
          {
              System.out.println("oops! Could not write current globals!"); 
              e.printStackTrace();  
          }
      }
      
    /**
     * Builds the four daily sections in the fixed order that readGobals reads them: unnormalized
     * seconds, normalized seconds, MSIE visits, all visits.
     */
    private static String getDailyEntries() 
    {
        String newline = "\n";
        
        String s = "";
        
        /*
         *
         * dailySecondsUnnormalizMsieUsage_
         *
         */
        
        Iterator iter = dailySecondsUnnormalizMsieUsage_.iterator();
         // Each section opens with a newline. That gives a blank line between sections, and
         // readGobals uses that blank line to end its loop for the previous section.
         s= s+newline;
        while (iter.hasNext()) {
        DayLongPair item = (DayLongPair)iter.next();
         
         
        // For a pair with date S and howMany 300 this adds: dailySecondsUnnormalizMsieUsage_,"S",
        // real date of S, *300*, 300 shown as a 1970-based date. The quotes and asterisks mark the
        // two values that readGobals parses.
        s=   s
               + "dailySecondsUnnormalizMsieUsage_,"    // variable name
               + "\"" + item.getDateSeconds() + "\", " // date SECONDS
               + DateUtils.getRealDateAndTimeFromSecslong(item.getDateSeconds()) + ", " // date REAL 
               + "*" + item.getHowMany() + "*, "  // value in SECONDS
               + DateUtils.getVirtualDate1970FromSecslong(item.getHowMany()) // value REAL DATE
               + newline ;
        }
         
        /*
         *
         * dailySecondsNormalizedMsieUsage_
         *
         */
        
        iter = dailySecondsNormalizedMsieUsage_.iterator();
         s = s+newline;
        while (iter.hasNext()) {
        DayLongPair item = (DayLongPair)iter.next();
         
         s=     s
               + "dailySecondsNormalizedMsieUsage_,"
               + "\"" + item.getDateSeconds() + "\", "
               + DateUtils.getRealDateAndTimeFromSecslong(item.getDateSeconds()) + ", " 
                + "*" + item.getHowMany() + "*, "
                + DateUtils.getVirtualDate1970FromSecslong(item.getHowMany())
                + newline ;
              }

        /*
         *
         * dailyNumberOfVisitsMsie_
         *
         */
         iter = dailyNumberOfVisitsMsie_.iterator();
         s = s+newline;
        while (iter.hasNext()) {
        DayIntPair item = (DayIntPair)iter.next();
         // Visit lines have no virtual-date column; the count sits between the asterisks.
         s=  
                s
               + "dailyNumberOfVisitsMsie_,"
               + "\""+item.getDateSeconds()+"\", "
               + DateUtils.getRealDateAndTimeFromSecslong(item.getDateSeconds()) + ", " 
               + "*"+ item.getHowMany()+"*"
                + newline;
        }

        /*
         *
         * dailyNumberOfVisits_
         *
         */
         iter = dailyNumberOfVisits_.iterator();
         s = s+newline;
        while (iter.hasNext()) {
        DayIntPair item = (DayIntPair)iter.next();
         s= 
                s
               + "dailyNumberOfVisits_,"
               + "\""+ item.getDateSeconds() + "\", "
               + DateUtils.getRealDateAndTimeFromSecslong(item.getDateSeconds()) 
               + ", " 
               + "*"+ item.getHowMany()+"*"
              + newline
                ;
        }
        // The final newline leaves a blank line after the last visits entry, which ends
        // readGobals' last loop just before the REM lines.
        s = s+newline ;
        
        return s;
    }
 
      
    /**
     * Adds the plugin's since-last-write figures to the totals and to the newest daily pairs,
     * zeroes those figures, and rewrites the globals file from scratch.
     */
    public static void writeGlobals()
    {
         String newline = "\n";
        /*
           write to globalsFile:
           • header with version-numbers + date of system-launch 
           • user
           • total seconds and total visits
           • daily seconds and daily visits
         */
    long useTimeInMillisSinceLastWriteMsie = LoggerValdeniaPlugin.getUseTimeMeasureTool().getUseTimeInMillisSinceLastWrite(); // normalized !! 
    // This is the difference between DateUtils.getSecondsAsLong() and the plugin's last write
    // time. For example, a last write at 1000 and a current value of 1300 add 300 to the
    // unnormalized total and to the last daily pair.
    runTimeInMillisSinceLastWriteMsie_ = (DateUtils.getSecondsAsLong() - LoggerValdeniaPlugin.getLastWriteTime()); // run-time!! 
     
	totalSecondsUnnormalizMsieUsage_ += runTimeInMillisSinceLastWriteMsie_;
	totalSecondsNormalizedMsieUsage_ += useTimeInMillisSinceLastWriteMsie;
        totalNumberOfVisitsMsie_ += LoggerValdeniaPlugin.visitsSinceLastWriteMsie_;
        
        // Only the unnormalized vector's size is checked; the other three are expected to have at
        // least as many elements. totalNumberOfVisits_ grows only inside this branch, unlike the
        // other three totals.
        if (dailySecondsUnnormalizMsieUsage_.size()>0) // i.e.: if accumulators have been initialized
        {
            // add daily accumulated values:
            ( (DayLongPair) dailySecondsUnnormalizMsieUsage_.get(dailySecondsUnnormalizMsieUsage_.size()-1)  ).addToHowMany(runTimeInMillisSinceLastWriteMsie_);
            ( (DayLongPair) dailySecondsNormalizedMsieUsage_.get(dailySecondsNormalizedMsieUsage_.size()-1)  ).addToHowMany(useTimeInMillisSinceLastWriteMsie);
            ( (DayIntPair) dailyNumberOfVisitsMsie_.get(dailyNumberOfVisitsMsie_.size()-1)  ).addToHowMany(LoggerValdeniaPlugin.visitsSinceLastWriteMsie_);
           // add total accumulated values:
            totalNumberOfVisits_ += LoggerValdeniaPlugin.visitsSinceLastWrite_;
            ( (DayIntPair) dailyNumberOfVisits_.get(dailyNumberOfVisits_.size()-1)  ).addToHowMany(LoggerValdeniaPlugin.visitsSinceLastWrite_);
        }
        
        // The reset runs before the string is built. This is harmless because the totals and daily
        // pairs above already include the deltas.
        resetAccumulatorsAfterWriting();
       
        
          String s = new StringBuffer() 
          

           .append( "userEmail_,\"").append(loggerPlugin_.getProperties().get("USER_EMAIL")) .append("\"") .append(newline)
          .append( "userName_,").append("\"").append(loggerPlugin_.getProperties().get("USER_NAME")) .append( "\"") .append(newline)  .append(newline)
          
           
          .append( "firstDateOfRunning_,").append("\"").append(firstDateOfRunning_) .append( "\",")
          .append(DateUtils.getRealDateAndTimeFromSecslong(firstDateOfRunning_)).append(newline) .append(newline)
           
           
          .append( "totalSecondsUnnormalizMsieUsage_,").append("\"")
          .append(totalSecondsUnnormalizMsieUsage_)
                .append( "\"") .append(",")
           .append(DateUtils.getVirtualDate1970FromSecslong(totalSecondsUnnormalizMsieUsage_)) 
          .append(newline)
          .append( "totalSecondsNormalizedMsieUsage_,").append("\"")
          .append(totalSecondsNormalizedMsieUsage_)
                .append( "\"") .append(",")
           .append(DateUtils.getVirtualDate1970FromSecslong(totalSecondsNormalizedMsieUsage_)) 
          .append(newline) .append(newline)
           
          .append( "totalNumberOfVisitsMsie_,").append("\"")
                  .append(totalNumberOfVisitsMsie_)
                  .append( "\"") 
          .append(newline) 
          .append( "totalNumberOfVisits_,").append("\"") 
          .append(totalNumberOfVisits_)
                  .append( "\"") 
          .append(newline) .append(newline)
          
          .append(getDailyEntries()) 
  
          .append("REM .").append(rem1_) .append(newline)
          .append("REM .").append(rem2_) .append(newline)
          .append("REM .").append(rem3_) .append(newline)
          .append("REM .").append(rem4_) .append(newline)
          .append("REM .").append(rem5_) .append(newline)
          .append("REM .").append(rem6_) .append(newline)
          .append("REM .").append(rem7_) .append(newline)
          .append("REM .").append(rem8_) .append(newline)
          .append("REM .").append(rem9_) .append(newline)
          .append("REM .").append(rem10_) .append(newline)
          .append("REM .").append(rem11_) 

          .toString(); 
          try
          {
              
              // FileOutputStream without the append flag truncates the file, so each write
              // replaces the whole globals file with the current in-memory state.
              globalsStream_ =  new PrintStream(new FileOutputStream(globalsFile_));
              globalsStream_.println(getHeaderString());
              globalsStream_.print( s);
              globalsStream_.flush();
              globalsStream_.close();
              
              // The plugin's last write time moves forward only after a successful write.
              LoggerValdeniaPlugin.setLastWriteTimeNow();
          }
          catch (Exception e)
          {
              System.out.println("oops! Could not write current session!"); 
              e.printStackTrace();  
          }
    }
     
    
    /**
     * Six leading delimiters, then the launch text with the current date and time, the plugin
     * version, and the writer version last. readHeader depends on the writer version being last.
     */
    private static String getHeaderString() {
         String idel= LoggerValdeniaPlugin.getItemDelimiter(); 
          
           String s = new StringBuffer() 
           .append( idel).append(  idel).append(  idel)
           .append( idel).append(  idel).append(  idel)
           .append ("NEW SYSTEM LAUNCH").append( 
           DateUtils.getRealDateAndTimeFromSecslong(DateUtils.getSecondsAsLong()))
           .append( idel)
           .append( "Cyravo LoggerValdeniaPlugin Version ").append( LoggerValdeniaPlugin.getLoggerVersion())
           .append( idel)
           .append( "LogFileWriter Version ").append(  versionNumber_)
          
            .toString(); 
           return s;
    }
          
     /**
      * Zeroes every since-last-write counter that writeGlobals has just folded in, so the next
      * write adds only what happened after this one.
      */
     private static void  resetAccumulatorsAfterWriting()
       {
           // reset accumulators, etc.: 
           runTimeInMillisSinceLastWriteMsie_ = 0; // i.e. since last write-action
           LoggerValdeniaPlugin.getUseTimeMeasureTool().resetUseTimeInMillisSinceLastWrite();
           LoggerValdeniaPlugin.visitsSinceLastWriteMsie_ = 0; // i.e. since last write-action
           LoggerValdeniaPlugin.visitsSinceLastWrite_ = 0;
       }
     
     
    /**
     *  read the values stored in the globals-file
     */
    public void readGobals()
    {

        // isCompatible reads and checks the header line. Each read that follows takes the next
        // line of the layout, so the order of the reads below must match the writers exactly.
        if (isCompatible())
        {
            String line = "";

            try
            {
                // user identificiation:
                // ---------------------
                
                line = globalsReader_.readLine();
                // get userEmail:
                userEmail_ = parseValue(line);
                
                line = globalsReader_.readLine();
                // get userName:
                userName_ = parseValue(line);
                
                // The first read skips the blank line after the user name; the second reads the
                // firstDateOfRunning_ line, whose trailing date column is ignored.
                line = globalsReader_.readLine();
                line = globalsReader_.readLine();
                
                // get firstDateOfRunning_:
                firstDateOfRunning_ = Long.parseLong( parseValue(line)) ;
                // eliminate empty line:
                line = globalsReader_.readLine();
                
                // get accumulator for unnormalized usage:
                // ---------------------------------------
                
                line = globalsReader_.readLine();
                // get totalSecondsUnnormalizMsieUsage :
                totalSecondsUnnormalizMsieUsage_ = Long.parseLong( parseValue(line)) ;
                
                line = globalsReader_.readLine();
                // get totalSecondsNormalizedMsieUsage_ :
                totalSecondsNormalizedMsieUsage_ = Long.parseLong( parseValue(line)) ;
                
                // eliminate empty line:
                line = globalsReader_.readLine();
                
                // get accumulator for Microsoft Internet Explorer usage:
                // ------------------------------------------------------
                
                line = globalsReader_.readLine();
                // get totalNumberOfVisitsMsie_ :
                totalNumberOfVisitsMsie_ = Integer.parseInt( parseValue(line)) ;
                
                line = globalsReader_.readLine();
                // get totalNumberOfVisits_ :
                totalNumberOfVisits_ = Integer.parseInt( parseValue(line)) ;
                
                // eliminate empty line:
                line = globalsReader_.readLine();
                
                // get daily-values for unnormalized usage:
                // ---------------------------------------
                
                DayLongPair tempDayLongPair = new DayLongPair(0, 0);
                DayIntPair tempDayIntPair = new DayIntPair(0, 0);
                
                boolean stillDailyValuesAvailable = true;
                boolean atLeastOneDailyValueWasGiven = false;
                
                // This read takes the blank line that getDailyEntries starts with. The next read
                // takes the first unnormalized entry, or the blank separator if that section is
                // empty.
                line = globalsReader_.readLine();
                // eliminate empty line:
                line = globalsReader_.readLine();
                
                // The file holds every day's pair, so what writeGobalsForFirstTime or an earlier
                // read put in the vectors goes: one pair per day.
                dailySecondsUnnormalizMsieUsage_.clear();
                dailySecondsNormalizedMsieUsage_.clear();
                dailyNumberOfVisitsMsie_.clear();
                dailyNumberOfVisits_.clear();
                
                stillDailyValuesAvailable = true;
                // The loop keeps going while the line names the section. It stops at the blank
                // separator, which is thereby consumed, so the next section's first read gets its
                // first entry.
                while (stillDailyValuesAvailable)
                {
                    // entry found??
                    if (line.indexOf("dailySecondsUnnormalizMsieUsage_") != -1) 
                    {
                        // For the line dailySecondsUnnormalizMsieUsage_,"S", date, *300*, vdate,
                        // parseFirstValue yields S and parseSecondValue yields 300.
                        tempDayLongPair = new DayLongPair(Long.parseLong(parseFirstValue(line)), Long.parseLong(parseSecondValue(line)));
                        dailySecondsUnnormalizMsieUsage_.add( tempDayLongPair );
                        atLeastOneDailyValueWasGiven = true;
                        
                        line = globalsReader_.readLine(); // get next line
                    }
                    else
                    {
                        stillDailyValuesAvailable = false;
                    
                        //was last entry for "today"??
                        if (atLeastOneDailyValueWasGiven) 
                        {
                            // If the last stored day is not today's date, a zero pair dated now is
                            // appended, so writeGlobals adds to today rather than to an older day.
                            if (!(DateUtils.getRealDateFromSecslong(tempDayLongPair.getDateSeconds()).equals(DateUtils.getDate())))
                            {
                                tempDayLongPair = new DayLongPair(DateUtils.getSecondsAsLong(), 0);
                                dailySecondsUnnormalizMsieUsage_.add( tempDayLongPair );
                            }
                        }
                    }
                } // end while
                
                // get daily-values for normalized usage:
                // ----------------------------------------
                
                // eliminate empty line:
                line = globalsReader_.readLine();
                
                stillDailyValuesAvailable = true;
                while (stillDailyValuesAvailable)
                {
                    // entry found??
                    if (line.indexOf("dailySecondsNormalizedMsieUsage_") != -1)
                    {
                        tempDayLongPair = new DayLongPair(Long.parseLong(parseFirstValue(line)), Long.parseLong(parseSecondValue(line)));
                        dailySecondsNormalizedMsieUsage_.add( tempDayLongPair );
                        
                        line = globalsReader_.readLine(); // get next line
                    }
                    else
                    {
                        stillDailyValuesAvailable = false;
                    
                        //was last entry for "today"??
                        if (atLeastOneDailyValueWasGiven) 
                        {
                            // atLeastOneDailyValueWasGiven is set only by the unnormalized loop.
                            // tempDayLongPair holds this section's last pair, or the previous
                            // section's last pair if this section had none.
                            if (!(DateUtils.getRealDateFromSecslong(tempDayLongPair.getDateSeconds()).equals(DateUtils.getDate())))
                            {
                                tempDayLongPair = new DayLongPair(DateUtils.getSecondsAsLong(), 0);
                                dailySecondsNormalizedMsieUsage_.add( tempDayLongPair );
                            }
                        }
                    }
                } // end while
                
                // get daily-values for MSIE usage:
                // --------------------------------
                
                // eliminate empty line:
                line = globalsReader_.readLine();
                
                stillDailyValuesAvailable = true;
                while (stillDailyValuesAvailable)
                {
                    // entry found??
                    if (line.indexOf("dailyNumberOfVisitsMsie_") != -1)
                    {
                        // Visit entries parse their date as a long and their count as an int.
                        tempDayIntPair = new DayIntPair(Long.parseLong(parseFirstValue(line)), Integer.parseInt(parseSecondValue(line)));
                        dailyNumberOfVisitsMsie_.add( tempDayIntPair );
                        
                        line = globalsReader_.readLine(); // get next line
                    }
                    else
                    {
                        stillDailyValuesAvailable = false;
                    
                        //was last entry for "today"??
                        if (atLeastOneDailyValueWasGiven) 
                        {
                            if (!(DateUtils.getRealDateFromSecslong(tempDayIntPair.getDateSeconds()).equals(DateUtils.getDate())))
                            {
                                tempDayIntPair = new DayIntPair(DateUtils.getSecondsAsLong(), 0);
                                dailyNumberOfVisitsMsie_.add( tempDayIntPair );
                            }
                        }
                    }
                } // end while
                
                // get daily-values for normal Users usage:
                // ----------------------------------------
                
                // eliminate empty line:
                line = globalsReader_.readLine();
                
                stillDailyValuesAvailable = true;
                while (stillDailyValuesAvailable)
                {
                    // entry found??
                    if (line.indexOf("dailyNumberOfVisits_") != -1 ) 
                    {
                        tempDayIntPair = new DayIntPair(Long.parseLong(parseFirstValue(line)), Integer.parseInt(parseSecondValue(line)));
                        dailyNumberOfVisits_.add( tempDayIntPair );
                       
                        line = globalsReader_.readLine(); // get next line
                    }
                    else
                    {
                        stillDailyValuesAvailable = false;  
                    
                        //was last entry for "today"??
                        if (atLeastOneDailyValueWasGiven) 
                        {
                            if (!(DateUtils.getRealDateFromSecslong(tempDayIntPair.getDateSeconds()).equals(DateUtils.getDate())))
                            {
                                tempDayIntPair = new DayIntPair(DateUtils.getSecondsAsLong(), 0);
                                dailyNumberOfVisits_.add( tempDayIntPair );
                            }
                        }
                    }
                } // end while
                
                // get infos for 11 user informations stored in lines that begin with "REM":
                // ------------------------------------------------------------------------
                
                line = globalsReader_.readLine();
                // skip the 5-character prefix "REM .":
                rem1_  = ( line.substring(5, line.length()) );
                line = globalsReader_.readLine();
                // Each REM line is handled the same way; substring(5) drops "REM ." and keeps the
                // rest, even when it is empty.
                rem2_  = ( line.substring(5, line.length()) ) ;
                line = globalsReader_.readLine();
                rem3_  = ( line.substring(5, line.length()) ) ;
                line = globalsReader_.readLine();
                rem4_  = ( line.substring(5, line.length()) ) ;
                line = globalsReader_.readLine();
                rem5_  = ( line.substring(5, line.length()) ) ;
                line = globalsReader_.readLine();
                rem6_  = ( line.substring(5, line.length()) ) ;
                line = globalsReader_.readLine();
                rem7_  = ( line.substring(5, line.length()) ) ;
                line = globalsReader_.readLine();
                rem8_  = ( line.substring(5, line.length()) ) ;
                line = globalsReader_.readLine();
                rem9_  = ( line.substring(5, line.length()) ) ;
                line = globalsReader_.readLine();
                rem10_  = ( line.substring(5, line.length()) ) ;
                line = globalsReader_.readLine();
                // rem11_ is written without a trailing newline, but readLine still returns that
                // final line.
                rem11_  = ( line.substring(5, line.length()) ) ;
                
            } catch (IOException ex)
            {
                // On an IOException, the fields read so far keep their new values and the rest
                // keep their previous ones.
                System.out.println("IOExc " + ex.toString());
            }
        } else
        {
            System.out.println(" ERROR reading log files: versions not compatible");
        }
        
        
    }
    
    // get data from the given line of file:
    
    protected String parseValue(final String line) 
    {
    	// Returns the text between the first and last double quote, for example "42" from
    	// totalNumberOfVisits_,"42". A null line gives "", and a line without quotes makes
    	// substring throw StringIndexOutOfBoundsException.
    	if (line != null) 
        {
            String value = line.substring(line.indexOf("\"") + 1, line.lastIndexOf("\"")) ;
            return (value);
    	}
    	else return("");
    }
 
    /**
     * Extracts the same way as parseValue; readGobals uses it for the date part of daily entries.
     */
    protected String parseFirstValue(final String line) 
    {
    	if (line != null) 
        {
            String value = line.substring(line.indexOf("\"") + 1, line.lastIndexOf("\"")) ;
            return (value);
    	}
    	else return("");
    }
   protected String parseSecondValue(final String line) 
    {
    	if (line != null) 
        {
            // Returns the text between the first and last asterisk, for example "300" from ...,
            // *300*, ..., which is the daily count or seconds value.
            String value = line.substring(line.indexOf("*") + 1, line.lastIndexOf("*")) ;
            return (value);
    	}
    	else return("");
    }
 
    /**
     * The "Save URL and titel of pages" property chooses between the encrypted and the
     * non-encrypted form of the visit line. Any value other than "true" or "false" writes nothing
     * and only prints a warning.
     */
    public void writeEntry(WebObjectVisit wov, String caller)
	{
        // if URL and titel of pages are not to be saved, write the encrypted entry
        if (loggerPlugin_.getProperties().get("Save URL and titel of pages").equals("false"))
        {
          println(wov.toEncryptedString());
          if (loggerPlugin_.getProperties().get("debug").equals("true"))
          {
                System.out.println(" ");
                System.out.println(" WRITE from: "+caller);
                System.out.println(wov.toDecoratedString());
                System.out.println("");
                System.out.println("");  
          }
        }
        else
        {
           if (loggerPlugin_.getProperties().get("Save URL and titel of pages").equals("true"))
           {
            println(wov.toNonencryptedString());
            if (loggerPlugin_.getProperties().get("debug").equals("true"))
            {
                System.out.println(" debug = true");
                System.out.println(" WRITE from: "+caller);
                System.out.println(wov.toDecoratedString());
                System.out.println("");
                System.out.println("");  
            }
           }
           else
            System.out.println("!!!! please specify \"Save URL and titel of pages\" property either with \"true\" or \"false\"");  
        }
        // The use-time measurement restarts after every call, including the one where the property
        // was invalid and nothing was written.
        resetTimer();
    }
        
    /**
     * 
     *  write entry that says: [wo.getURL()] has been loaded
     *  by hyperlink on associated parent-page
     * 	
     */
     
    public void writeLOADED_BY_HYPERLINK(WebObject w, boolean openedToNewWindow)
	{        
        // The log line is the event tag followed by two flags, for example MU_LOADED_BY_HYPERLINK,
        // false isFramePage, true openedToNewWindow.
        println("MU_LOADED_BY_HYPERLINK, "
                +w.isFramePage()+" isFramePage, "
                +openedToNewWindow+" openedToNewWindow");
        resetTimer();
    }
     
    /**
     * 
     *  write entry that says: [wo.getURL()] has been loaded
     *  by user entering URL to URL-popup or typing it in browser line
     * 	
     */
     
     public void writeLOADED_BY_URL_ENTRY_OR_URLPOPUP(WebObject w)
	{        
        println("MU_LOADED_BY_URL_ENTRY_OR_URLPOPUP, "
                +w.isFramePage()+" isFramePage"); 
        resetTimer();
    }
        
    private void resetTimer()
    {
        // startOver is called on the plugin's static useTimeMeasureTool_ field directly, while
        // writeGlobals reaches the tool through getUseTimeMeasureTool().
        LoggerValdeniaPlugin.useTimeMeasureTool_.startOver();
    }
    
    
    private void println(String s)
    {
        // Every protocol line passes through here, so lastStringThatWasPrintedToLog_ always holds
        // the most recent one.
        lastStringThatWasPrintedToLog_ = s;
        logStream_.println(s);
    }
    
   
    
        
    /**
     * A mismatch prints a message, opens an AlertBox with no parent and returns false, and
     * readGobals then leaves every field unchanged.
     */
    public boolean isCompatible()
    {
        if (readHeader()) 
        {
            System.out.println("reader found... ");
            System.out.print("          ");
            return true;
        }
        else
        {
            System.out.println("\nCyraVo: Couldn't find a compatible reader");
            new AlertBox(null,  
            new String[] {"Error!",  
                            "CyraVo: Logfile kann nicht geschrieben werden!"} );
            return false;
        }
    }
    
   
    
    protected boolean readHeader()
    {
        //read header line from file:
    	boolean fileOneCompatible = false;
        boolean fileTwoCompatible = false;
        try 
        {
            // This consumes the first line of the globals reader. An empty file gives null, the
            // endsWith call then throws, and the catch turns that into false.
            String name = globalsReader_.readLine();
            fileOneCompatible = name.endsWith(versionNumber_);
        } catch (Exception ex) { System.out.println("BivAutologger couldn't read headers"); }
        
        return fileOneCompatible;
    }
   

}
