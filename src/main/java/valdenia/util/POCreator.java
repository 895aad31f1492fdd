/*
 * Reads a column-by-column table description from <name>.sql, where name is the first command-line
 * argument, and writes two Java sources from it: <name>.java, a TableRecord subclass with
 * accessors, constructors and database lookups, and <name>Cache.java, a static cache of those
 * records. parseSqlSource fills the shared per-column tables: order in colNames, type, default,
 * key kind, referenced table and column, and comment. transTypes then replaces each raw SQL type
 * with a category (NUMBER, STRING, BLOB, DATE or UNKNOWN), which printMe and the record writer
 * expect. Both writers walk colNames in the same order and pick out KEY columns with the same
 * test, so the key parameter lists of the generated constructor, check, get and getHashKey line
 * up. Parse errors are printed to the console; write errors go to ErrorLog.
 */
package valdenia.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import cyravo.util.ErrorLog;

public class POCreator{
   
   /**
    * Base name for everything: the input file <name>.sql, the output files <name>.java and
    * <name>Cache.java, and the generated class names.
    */
   String name;
   /**
    * Set from the first non-comment line of the .sql file; in this class only printMe reads it.
    */
   String tableName;
   /**
    * Column names in file order. Every generated parameter list, field list and key string follows
    * this order, and the Hashtables below are keyed by these names.
    */
   Vector colNames;
   Hashtable colTypes;
   Hashtable colDefaults;
   /**
    * Holds "KEY" for columns named on a KEY line, "GENERATED" for AUTO_INCREMENT columns and
    * "FIELD" otherwise. parseSqlSource gives each parsed column an entry, so the writers can cast
    * and call equals on it without meeting null.
    */
   Hashtable keyTypes;
   /**
    * Filled only for columns with a REFERENCES clause. A non-null entry here is what makes a
    * column typed as the referenced class instead of String in the generated code.
    */
   Hashtable refTables;
   Hashtable refCols;
   Hashtable colComments;
   /**
    * Set by an AUTO_INCREMENT column; if several columns have it, genKeyName keeps the last one.
    */
   boolean hasGeneratedKey=false;
   String genKeyName="";
  
   /**
    * The calls must run in this order: the writers read the tables parseSqlSource fills, and both
    * printMe and createTableRecordSource expect the category names that transTypes puts into
    * colTypes.
    */
   public static void main(String args[]){
      POCreator POC=new POCreator(args[0]);//Identifier (!)
      POC.parseSqlSource();
      POC.transTypes();
      POC.printMe();
      POC.createTableRecordSource();
      POC.createCacheSource();
   }
   
   /**
    * Emits the cache class as one text stream. Each key parameter list is built by the same loop
    * over colNames, keeping only KEY columns and writing ", " before all but the first. A
    * referencing key gets its referenced class as type, and any other key gets String. With KEY
    * columns owner (references Person) and nr, the list is "Person owner, String nr".
    */
   public void createCacheSource(){
      try(
      PrintWriter out=new PrintWriter(new BufferedWriter(
                                     new FileWriter(name+"Cache.java")))){
      
      out.print("package valdenia.netobjects;"+
                "\n\nimport valdenia.util.*;"+
                "\nimport java.util.*;"+
                "\n\n/**"+
                "\n * caches the "+name+" objects"+
                "\n" +
                " */"+
                "\n\n"+
                "public class "+name+"Cache extends Observable"+
                " implements TableRecordCacheInterface{"+
                "\n\n"+
                "   protected static CacheTable cache;"+
                "\n\n"+
                "   public static Object lock=new Object();"+
                "\n\n"+
                "   protected static "+name+"Cache observable;"+
                "\n\n"+
                "   public static void init(int timeTillCleanUp,int gcType){"+
                "\n      cache = new CacheTable(");
       // The first CacheTable argument matches the key numbers the generated record's getKey
       // answers: 2 when a generated key adds case 1, otherwise 1 for the composite key alone.
       if(hasGeneratedKey)
            out.print("2");
          else
             out.print("1");
            
       out.print(",timeTillCleanUp,gcType);"+
                 "\n      lock=new Object();"+
                 "\n      observable=new "+name+"Cache();"+
                 "\n   }"+
                 "\n\n");
                 
       out.print("   /**\n");
       out.print("    * returns the "+name+" with the specified keys\n");
       out.print("    * This method will create such an object it it does not exist.\n");
       // The @param lines cover only KEY columns. GENERATED columns are left out, which matches
       // the parameter list written next.
       Enumeration commentCols=colNames.elements();
       while(commentCols.hasMoreElements()){
         String col=(String)commentCols.nextElement();
         if(((String)keyTypes.get(col)).equals("KEY")){
                out.println("    * @param "+col+" "+colComments.get(col));
            }
       }
       out.print("    */\n");
       
       out.print("   public static "+name+" get(");
       // keyWritten is false until the first KEY column is written, so a separator goes before every
       // key except the first.
       boolean keyWritten=false;
       Enumeration getParams=colNames.elements();
       while(getParams.hasMoreElements()){
         String col=(String)getParams.nextElement();
         if(((String)keyTypes.get(col)).equals("KEY")){
            if(keyWritten)
               out.print(", ");
             if(refTables.get(col)!=null){
               String r=(String)refTables.get(col);
               out.print(r+" "+col);
               }
             else{
             out.print("String "+col);
             }
           keyWritten=true;
        }
       }
        // The getHashKey call passes the same KEY names in the same order as the parameter list
        // just written, so the generated call matches the generated getHashKey signature.
        out.print("){"+
                    "\n      String key=getHashKey(");
        keyWritten=false;
        Enumeration getArgs=colNames.elements();
        while(getArgs.hasMoreElements()){
         String col=(String)getArgs.nextElement();
         if(((String)keyTypes.get(col)).equals("KEY")){
            if(keyWritten)
               out.print(", ");
           keyWritten=true;
            out.print(col);
           }
        }
       // The generated get looks the key up in index 0 and, if it is absent, builds the record
       // through its key constructor and stores it. Lookup and store happen inside one
       // synchronized block, so two get calls for the same key can't each store a separate
       // instance.
       out.print(");"+
              "\n      "+name+" check=null;"+
                    "\n      synchronized(lock){"+
                    "\n         check=("+name+")cache.get(0,key);"+
                    "\n         if(check==null){"+
                    "\n            check=new "+name+"(");
       keyWritten=false;
        Enumeration newArgs=colNames.elements();
        while(newArgs.hasMoreElements()){
         String col=(String)newArgs.nextElement();
         if(((String)keyTypes.get(col)).equals("KEY")){
            if(keyWritten)
               out.print(", ");
             keyWritten=true;
            out.print(col);
            
           }
        }
       out.print(");"+
                  "\n            cache.put(check);"+
                  "\n         }"+
                  "\n      }"+
                  "\n      return check;"+
                  "\n   }"+
                  "\n\n");
       out.print("   /**\n");
       out.print("    * returns the "+name+" with the specified keys if it exists, otherwise null\n");
       Enumeration checkComments=colNames.elements();
       while(checkComments.hasMoreElements()){
         String col=(String)checkComments.nextElement();
         if(((String)keyTypes.get(col)).equals("KEY")){
                out.println("    * @param "+col+" "+colComments.get(col));
            }
       }
       out.print("    */\n");
       
       // Unlike get, the generated check never creates a record. It asks the record class's static
       // check, which consults the database, and caches the result only when it is not null.
       out.print("   public static "+name+" check(");
       keyWritten=false;
       Enumeration checkParams=colNames.elements();
       while(checkParams.hasMoreElements()){
         String col=(String)checkParams.nextElement();
         if(((String)keyTypes.get(col)).equals("KEY")){
            if(keyWritten)
               out.print(", ");
             if(refTables.get(col)!=null){
               String r=(String)refTables.get(col);
               out.print(r+" "+col);
               }
             else{
             out.print("String "+col);
             }
           keyWritten=true;
        }
       }
        out.print("){"+
                    "\n      String key=getHashKey(");
        keyWritten=false;
        Enumeration checkArgs=colNames.elements();
        while(checkArgs.hasMoreElements()){
         String col=(String)checkArgs.nextElement();
         if(((String)keyTypes.get(col)).equals("KEY")){
            if(keyWritten)
               out.print(", ");
           keyWritten=true;
            out.print(col);
           }
        }
       out.print(");"+
              "\n      "+name+" check=null;"+
                    "\n      synchronized(lock){"+
                    "\n         check=("+name+")cache.get(0,key);"+
                    "\n         if(check==null){"+
                    "\n            check="+name+".check(");
       keyWritten=false;
        Enumeration checkCallArgs=colNames.elements();
        while(checkCallArgs.hasMoreElements()){
         String col=(String)checkCallArgs.nextElement();
         if(((String)keyTypes.get(col)).equals("KEY")){
            if(keyWritten)
               out.print(", ");
           keyWritten=true;
            out.print(col);
           }
        }
       out.print(");"+
                  "\n            if(check!=null) cache.put(check);"+
                  "\n         }"+
                  "\n      }"+
                  "\n      return check;"+
                  "\n   }"+
                  "\n\n");
       
       
       // Only written when a generated key exists. It looks in index 1 with the raw id value as
       // hash key, matching case 1 of the record's getKey.
       if(hasGeneratedKey){
         out.print("   /**\n");       
         out.print("    * returns the "+name+" with the specified key if it exists, null otherwise\n");
         out.print("    * @param "+genKeyName+" "+colComments.get(genKeyName)+";\n");
         out.print("    */\n");
       
         out.print("   public static "+name+" checkById(String "+genKeyName+"){"+
                    "\n      String key="+genKeyName+";"+
                    "\n      "+name+" check=null;"+
                    "\n      synchronized(lock){"+
                    "\n         check=("+name+")cache.get(1,key);"+
                    "\n         if(check==null){"+
                    "\n            check="+name+".checkById("+genKeyName+");"+
                    "\n            if(check!=null) cache.put(check);"+
                    "\n         }"+
                    "\n      }"+
                    "\n      return check;"+
                    "\n   }"+
                    "\n\n");
          }
       out.print("   /**\n");               
       out.print("    * returns a hashkey\n");        
       Enumeration hashComments=colNames.elements();
       while(hashComments.hasMoreElements()){
         String col=(String)hashComments.nextElement();
         if(((String)keyTypes.get(col)).equals("KEY")){
                out.println("    * @param "+col+" "+colComments.get(col));
            }
        }       
       out.print("    * @return the hashkey\n");       
       out.print("    */\n");
       // The generated getHashKey must produce the same string as case 0 of the record's getKey,
       // since the cache looks records up by one and stores them by the other. Both join the key
       // values in colNames order with "\n".
       out.print("   public static String getHashKey(");
       keyWritten=false;
       Enumeration hashParams=colNames.elements();
       while(hashParams.hasMoreElements()){
         String col=(String)hashParams.nextElement();
         if(((String)keyTypes.get(col)).equals("KEY")){
            if(keyWritten)
               out.print(", ");
             if(refTables.get(col)!=null){
               String r=(String)refTables.get(col);
               out.print(r+" "+col);
               }
             else{
             out.print("String "+col);
             }
           keyWritten=true;
           
        }
       }
       out.print("){"+
                  "\n      return ");
        keyWritten=false;
        Enumeration hashBody=colNames.elements();
        while(hashBody.hasMoreElements()){
         String col=(String)hashBody.nextElement();
         if(((String)keyTypes.get(col)).equals("KEY")){
            // Values are joined with a newline, so keys "a" and "b" give "a\nb". For a referencing
            // key, the value comes from the referenced object's getter for the referenced column.
            if(keyWritten)
               out.print("+\"\\n\"+");
           keyWritten=true;
           if(refTables.get(col)!=null){
               String refCol=(String)refCols.get(col);
               // Capitalises the referenced column's first letter to form a getter name: refCol
               // "id" on column owner gives "owner.getId()".
               refCol=refCol.substring(0,1).toUpperCase()+refCol.substring(1);
               out.print(col+".get"+refCol+"()");
               }
             else{
                out.print(col);
             }
            
           
           }
        }
       out.print(";"+
                     "\n   }"+
                     "\n\n");

      
      
      // The generated statics wrap the single Observable instance created in init, so init must
      // run before putObserver, removeObserver, broadcastEvent or clean.
      out.print("   /**\n"+
                "    * adds an Observer to the "+name+"Cache class.\n"+
                "    * <br>\n"+
                "    * Use this static method instead of addObserver() !\n"+
                "    * @param o the Observer\n"+
                "    */\n"+
                "   public static void putObserver(Observer o){\n"+
                "      observable.addObserver(o);\n"+
                "   }\n\n"+
                "   /**\n"+
                "    * removes an Observer from the AccessCache class.\n"+
                "    * <br>\n"+
                "    * Use this static method instead of deleteObserver() !\n"+
                "    * @param o the Observer\n"+
                "    */\n"+
                "   public static void removeObserver(Observer o){\n"+
                "      observable.deleteObserver(o);\n"+
                "   }\n\n"+
                "   //notify the observers\n"+
                "   protected static void broadcastEvent(AccessEvent e){\n"+
                "      observable.setChanged();\n"+
                "      observable.notifyObservers(e);\n"+
                "   }\n\n"+
                "   public static void clean(){\n"+
                "    cache.clean();\n"+
                "   }\n");
                     
      out.print("}");
      out.close();
      }
      catch(Exception e){
         // Any failure, including a missing table entry or an I/O error, is logged here and the
         // output file may be left incomplete.
         ErrorLog.log(this, "createCacheSource()", "", e);
      }
   }
   
   /**
    * Dumps the parsed description to standard output, one line per column in colNames order.
    */
   public void printMe(){
   System.out.println("OBJECT NAME " +name);
   System.out.println("TABLE  NAME " +tableName);
   Enumeration e=colNames.elements();
   while(e.hasMoreElements()){
      String col=(String)e.nextElement();
      System.out.print(col+" "+colTypes.get(col)+" DEFAULT ");
      // Quotes are added only when the type is the STRING category, so this shows quoted defaults
      // only after transTypes has run.
      if(((String)colTypes.get(col)).equals("STRING"))
         System.out.print("'"+colDefaults.get(col)+"' ");
      else
         System.out.print(colDefaults.get(col)+" ");
         
      // parseSqlSource gives every column an entry, so the FIELD fallback only matters if this is
      // called on tables filled some other way.
      if(keyTypes.get(col)==null)   
         System.out.print("FIELD");
      else   
         System.out.print(keyTypes.get(col));
      if((refTables.get(col)!=null)){
         System.out.print(" REFERENCES "+refTables.get(col)+"."+refCols.get(col));
      }   
      System.out.println();
      }
      
   }
   
   /**
    * Starts with empty tables and no generated key. Nothing is read until parseSqlSource is
    * called.
    */
   public POCreator( String name){
      this.name=name;
      tableName="";
      colNames=new Vector();
      colTypes=new Hashtable();
      colDefaults=new Hashtable();
      keyTypes=new Hashtable();
      refTables=new Hashtable();
      refCols=new Hashtable();
      colComments=new Hashtable();
   }
   
   
   
   /**
    * Expected input: optional blank or '#' lines, then a line naming the table, then one line per
    * column such as "owner VARCHAR(20) DEFAULT 'x' REFERENCES Person (id), # the owner", plus KEY
    * (...) and INDEX lines. Any exception is printed and ends parsing with whatever has been
    * gathered so far.
    */
   public void parseSqlSource(){
      try(
         BufferedReader file=new BufferedReader(
                             new InputStreamReader(
                             new FileInputStream(name+".sql")))){
         StringTokenizer st;
         String line="";
         // The empty loop body is intended. It stops at the first line that is neither blank nor
         // '#'-led, and that line is used as the table header.
         while( ((line=file.readLine())!=null) && (line.length()<=0 || line.charAt(0)=='#')){
            }

         String field,type,refTable,refCol,token,defaultValue,comment;   
         // The last token that isn't "(" becomes the table name. "CREATE TABLE users (" gives
         // "users", and "CREATE TABLE users(" gives "users(", which the next step trims to
         // "users".
         st=new StringTokenizer(line);
         while(st.hasMoreTokens()){
            line=st.nextToken();
            if((!line.equals("")) && (!line.equals("("))){
               tableName=line;
               }
            }
         if(tableName.charAt(tableName.length()-1)=='(')
            tableName=tableName.substring(0,tableName.length()-1); 
         // Every following line is handled on its own. The locals are reset each time so values
         // from one column never carry into the next.
         while( (line=file.readLine())!=null){
            field="";
            type="";
            refTable="";
            refCol="";
            token="";
            defaultValue="";
            comment="";
            
            // A '#' in the first column makes the whole line a comment. A later '#' cuts the
            // tokens at that point and keeps the rest as the column's comment. indexOf returns -1
            // when there is no '#', so the >0 test also covers that case.
            if(line.length()>0 && line.charAt(0)!='#'){
               st=new StringTokenizer(line.indexOf("#")>0 ? line.substring(0,line.indexOf("#")) : line);
               
               if(st.hasMoreTokens())
                  field=st.nextToken();
               // For "KEY (a, b)" the text between the first "(" and the first ")" is split on
               // commas and trimmed, marking a and b as KEY. Names need not be columns already;
               // only names also in colNames are used later.
               if(field.equals("KEY")){
                  st=new StringTokenizer(line.substring(line.indexOf("(")+1,line.indexOf(")")),",");
                  while(st.hasMoreTokens()){
                     keyTypes.put(st.nextToken().trim(),"KEY");
                     }
                  }    
               else if(!field.equals("INDEX")){
                  if(line.indexOf("#")>0){
                     comment=line.substring(line.indexOf("#")+1);
                  }
                  // The type is the first token after the name, so "VARCHAR(20)" stays as one
                  // token here and is mapped to a category later by getType.
                  while(st.hasMoreTokens()){
                     type=st.nextToken();
                     if(type.length()!=0)
                        break;
                     }
                  while(st.hasMoreTokens()){
                     token=st.nextToken();
                     
                     // The variant with a trailing comma catches AUTO_INCREMENT when it ends the
                     // column line.
                     if(token.equalsIgnoreCase("AUTO_INCREMENT") || token.equalsIgnoreCase("AUTO_INCREMENT,")){
                        keyTypes.put(field,"GENERATED");
                        hasGeneratedKey=true;
                        genKeyName=field;
                        }
                     if(token.equalsIgnoreCase("DEFAULT")){
                        if(st.hasMoreTokens())
                           defaultValue=st.nextToken();                        
                        if(defaultValue.endsWith(","))
                           defaultValue=defaultValue.substring(0,defaultValue.length()-1);
                        // A default loses the comma that ends its column, and a quoted one its
                        // quotes: 'abc', gives abc. Quoted values of two characters or fewer
                        // become empty.
                        if(defaultValue.charAt(0)=='\'' || defaultValue.charAt(0)=='"'){
                           if(defaultValue.length()>2)
                             defaultValue=defaultValue.substring(1,defaultValue.length()-1);
                           else 
                             defaultValue="";
                             }
                        }
                     
                     // For "REFERENCES Person (id)," the table is the token after REFERENCES.
                     // Tokens are then scanned past a bare "(", and a leading "(" and everything
                     // from ")" on are removed, giving "id". "REFERENCES Person(id)" is not split
                     // this way, because the table token itself holds the parentheses.
                     if(token.equalsIgnoreCase("REFERENCES")){
                        if(st.hasMoreTokens()){
                           refTable=st.nextToken();
                           }                      
                        while(st.hasMoreTokens()){
                           refCol=st.nextToken();
                           if(!refCol.equals("(")){
                              if (refCol.charAt(0)=='(')
                                 refCol=refCol.substring(1);
                              if(refCol.indexOf(")")>0)  
                                 refCol=refCol.substring(0,refCol.indexOf(")"));
                                 refCol.trim();
                              break;
                              }
                           }
                        }
                     
                  }
                  // Every other line is stored as a column, even when it has no type or default,
                  // which then stay as empty strings.
                  colNames.addElement(field);
                  colTypes.put(field,type);
                  colDefaults.put(field,defaultValue);
                  colComments.put(field,comment);
                  
                  // FIELD is only a fallback. A KEY line listing a column marks it KEY whether it
                  // comes before or after the column. An AUTO_INCREMENT column named on a KEY line
                  // ends up with whichever mark was written last: GENERATED if the KEY line came
                  // first, KEY if it came after.
                  if(keyTypes.get(field)==null)
                     keyTypes.put(field,"FIELD");
                  if(refTable.length()>0){
                     refTables.put(field,refTable);
                     refCols.put(field,refCol);
                     }
        }//not index
      }//comment line    
      // This runs for every line read, including comment, KEY and INDEX lines, which print the
      // empty reset values.
      System.out.println("found a new field:\n"+
                          field+" "+type+
                          " DEFAULT "+defaultValue+
                          " REFERENCES "+refTable+" "+refCol);                    
      }//while
      }//try
      catch(Exception e){e.printStackTrace();}
   }
   
   /**
    * Emits the record class. Its static block registers every column with a DBTableAdapter. Key
    * columns become constructor and check parameters. A generated key adds checkById. getKey
    * returns case 0 as the joined KEY values and case 1 as the generated id, matching the two
    * cache indexes.
    */
   public void createTableRecordSource(){
      try(
      PrintWriter out=new PrintWriter(new BufferedWriter(new FileWriter(name+".java")))){
      out.println(
               "package valdenia.netobjects;\n"+
               "\nimport valdenia.proxy.*;"+
               "\nimport java.util.*;"+
               "\nimport adc.parser.*;"+
               "\n\n/**\n");
      out.println(
                  " */"+
                  "\npublic class "+name+" extends TableRecord{\n"+
                  "   protected static DBTableAdapter dbTable;\n"+
                  "\n");
      // A referencing column also gets an object field of the referenced class, which holds the
      // resolved record next to the raw value in fieldValues.
      Enumeration declCols=colNames.elements();
      while(declCols.hasMoreElements()){
         String col=(String)declCols.nextElement();
         if(refTables.get(col)!=null){ //column is attribut?
            out.println("   "+refTables.get(col)+" "+col+";");
            }
         }
      // The type and key kind are emitted as constant names on dbTable, such as dbTable.STRING and
      // dbTable.KEY. Without transTypes the raw SQL type text would be emitted instead.
      out.println("\n   //set sql meta-data\n"+
                   "   static{"+
                   "\n      dbTable=new DBTableAdapter(\""+name+"\","+
                   colNames.size()+");\n");      
      Enumeration setMeta=colNames.elements();
      while(setMeta.hasMoreElements()){
         String col=(String)setMeta.nextElement();
         out.println("      dbTable.addField(\""+col+"\", dbTable."+colTypes.get(col)+",\""+colDefaults.get(col)+"\",dbTable."+keyTypes.get(col)+");");
      }
      out.println("   }\n\n");
      Enumeration getters=colNames.elements();
      // A referencing column gets a lazy getter that resolves the object through the referenced
      // class's cache checkById on first use. Other columns get a String getter. A setter is
      // written only for FIELD columns, so KEY and GENERATED values can only come from a
      // constructor or the database.
      while(getters.hasMoreElements()){
         String col=(String)getters.nextElement();
         if(refTables.get(col)!=null){
            out.println(
                     "   /**\n"+
                     "    * gets "+colComments.get(col)+"\n"+
                     "    * @return "+colComments.get(col)+"\n"+
                     "    */\n"+
                     "   public "+refTables.get(col)+" get"+
                                 col.substring(0,1).toUpperCase()+
                                 col.substring(1)+"(){"+
                     "if("+col+"==null) "+col+"="+refTables.get(col)+"Cache.checkById((String)fieldValues.get(\""+col+"\"));"+
                     "return "+col+";"+
                     "}\n");
            }
            
         else{
            out.println(
                     "   /**\n"+
                     "    * gets "+colComments.get(col)+"\n"+
                     "    * @return "+colComments.get(col)+"\n"+
                     "    */\n"+
                     "   public String get"+
                     col.substring(0,1).toUpperCase()+col.substring(1)+"(){"+
                     "return (String)fieldValues.get(\""+col+"\");"+
                     "}\n");
         if(((String)keyTypes.get(col)).equals("FIELD")){
            out.println(
                     "   /**\n"+
                     "    * sets "+colComments.get(col)+"\n"+
                     "    * @param value "+colComments.get(col)+"\n"+
                     "    */\n"+
                     "   public void set"+
                     col.substring(0,1).toUpperCase()+col.substring(1)+"(String value){"+
                     "fieldValues.put(\""+col+"\",value);"+
                     "}\n");

            }
            }   
         }
      
       out.print("   /**\n");       
       out.print("    * creates a new "+name+" with the specified keys\n");
       Enumeration ctorComments=colNames.elements();
       while(ctorComments.hasMoreElements()){
         String col=(String)ctorComments.nextElement();
         if(((String)keyTypes.get(col)).equals("KEY")){
                out.println("    * @param "+col+" "+colComments.get(col));
            }
       }
       out.print("    */\n"); 
              
       // The public constructor takes only KEY columns. The generated key is not a parameter,
       // since it comes from the database.
       out.print("   public "+name+"(");
       boolean keyWritten=false;
       Enumeration ctorParams=colNames.elements();
       while(ctorParams.hasMoreElements()){
         String col=(String)ctorParams.nextElement();
         if(((String)keyTypes.get(col)).equals("KEY")){
            if(keyWritten)
               out.print(", ");
             if(refTables.get(col)!=null){
               String r=(String)refTables.get(col);
               out.print(r+" "+col);
               }
             else{
             out.print("String "+col);
             }
           keyWritten=true;
        }
       }
       // dbTable.init runs before any key value is stored, and dbInit runs after all of them, so
       // the adapter sees the complete key.
       out.print(
                 "){"+
                 "\n      dbTable.init(this);\n");
                 
       Enumeration ctorRefs=colNames.elements();
       while(ctorRefs.hasMoreElements()){
          String col=(String)ctorRefs.nextElement();
          if(((String)keyTypes.get(col)).equals("KEY")  && refTables.get(col)!=null)
                     out.println("      this."+col+" = "+col+";");
       }
            
       Enumeration ctorPuts=colNames.elements();
       while(ctorPuts.hasMoreElements()){
          String col=(String)ctorPuts.nextElement();
         if(((String)keyTypes.get(col)).equals("KEY")){
         // For a referencing key, fieldValues stores the referenced object's key value, not the
         // object itself. The object goes to the field set just above.
         if(refTables.get(col)!=null){
               String refCol=(String)refCols.get(col);
               refCol=refCol.substring(0,1).toUpperCase()+refCol.substring(1);
               out.print("      fieldValues.put(\""+col+"\","+col+".get"+refCol+"());\n");
               }
             else{
                out.print("      fieldValues.put(\""+col+"\","+col+");\n");
             }
                 
           }
       }
       out.println("      dbTable.dbInit(this);"+
                   "\n   }\n");
       // The private no-argument constructor lets check and checkById build an instance without
       // the key constructor, whose dbInit call would run on a new record.
       out.println(
                   "   private "+name+"(){}\n\n"+
                   "   /** \n"+
                   "    * returns "+name+" if it exists in the database, null otherwise.");
          Enumeration checkComments=colNames.elements();
       while(checkComments.hasMoreElements()){
         String col=(String)checkComments.nextElement();
         if(((String)keyTypes.get(col)).equals("KEY")){
                out.println("    * @param "+col+" "+colComments.get(col));
            }
       }
       out.println(
                   "    * @return the specified "+name+" or null if it does not exists in the database.\n"+
                   "    */\n");
       // The generated check repeats the constructor's steps on a fresh instance. It returns the
       // instance only when dbInit reports a matching row via hasRecordInDB.
       out.print("   public static "+name+" check(");
       keyWritten=false;
       Enumeration checkParams=colNames.elements();
       while(checkParams.hasMoreElements()){
         String col=(String)checkParams.nextElement();
         if(((String)keyTypes.get(col)).equals("KEY")){
            if(keyWritten)
               out.print(", ");
             if(refTables.get(col)!=null){
               String r=(String)refTables.get(col);
               out.print(r+" "+col);
               }
             else{
             out.print("String "+col);
             }
           keyWritten=true;
        }
       }
       out.print(
                 "){"+
                 "\n      "+name+" check=new "+name+"();\n"+
                 "      check.dbTable.init(check);\n");
                 
       Enumeration checkRefs=colNames.elements();
       while(checkRefs.hasMoreElements()){
          String col=(String)checkRefs.nextElement();
          if(((String)keyTypes.get(col)).equals("KEY")  && refTables.get(col)!=null)
                     out.println("      check."+col+" = "+col+";");
       }
            
       Enumeration checkPuts=colNames.elements();
       while(checkPuts.hasMoreElements()){
          String col=(String)checkPuts.nextElement();
         if(((String)keyTypes.get(col)).equals("KEY")){
         if(refTables.get(col)!=null){
               String refCol=(String)refCols.get(col);
               refCol=refCol.substring(0,1).toUpperCase()+refCol.substring(1);
               out.print("      check.fieldValues.put(\""+col+"\","+col+".get"+refCol+"());\n");
               }
             else{
                out.print("      check.fieldValues.put(\""+col+"\","+col+");\n");
             }
                 
           }
       }
       out.println(
                   "      check.dbTable.dbInit(check);"+
                   "\n      if(check.hasRecordInDB)"+
                   "\n         return check;"+
                   "\n      else"+
                   "\n         return null;"+
                   "\n   }\n");
       // The generated checkById stores only the id and calls dbCheck. On a hit, it rebuilds each
       // referencing KEY object from the stored raw value through the referenced cache's
       // checkById.
       if(hasGeneratedKey){                  
           out.print("   /** \n"+
                   "    * returns "+name+" if it exists in the database, null otherwise.\n"+
                   "    * @param "+genKeyName+" "+colComments.get(genKeyName)+"\n"+
                   "    * @return the specified "+name+" or null if it does not exists in the database.\n"+
                   "    */\n");
       out.println("   public static "+name+" checkById(String "+genKeyName+"){\n"+
                   "      "+name+" check=new "+name+"();\n"+
                   "      check.dbTable.init(check);\n"+
                   "      check.fieldValues.put(\""+genKeyName+"\","+genKeyName+");\n"+
                   "      check.dbTable.dbCheck(check);\n"+
                   "      if(check.hasRecordInDB){");
       Enumeration checkByIdRefs=colNames.elements();
       while(checkByIdRefs.hasMoreElements()){
          String col=(String)checkByIdRefs.nextElement();
          if(((String)keyTypes.get(col)).equals("KEY")  && refTables.get(col)!=null){
                     out.println("         check."+col+" = "+refTables.get(col)+"Cache.checkById((String)check.fieldValues.get(\""+col+"\"));");
                     }
       }
       out.print("         return check;"+
                 "\n      }"+
                 "\n      return null;"+
                 "\n   }\n\n");
          }
       // Case 0 builds the same "\n"-joined string as the cache's getHashKey, but from
       // fieldValues. For a referencing key, that holds the referenced column's value, which the
       // cache reads through the getter.
       out.print("   public Object getKey(int keyNo){"+
    	        "\n      switch(keyNo){"+
           "\n         case 0: return ");
       keyWritten=false;        
       Enumeration keyFields=colNames.elements();
       while(keyFields.hasMoreElements()){
         String col=(String)keyFields.nextElement();
         if(((String)keyTypes.get(col)).equals("KEY")){
            if(keyWritten)
               out.print(  "+\"\\n\"+");
            out.print( "fieldValues.get(\""+col+"\")");
           keyWritten=true;
           }
        }
       out.print(";\n");
       // Case 1 exists only with a generated key, matching the index count passed to CacheTable.
       // Any other key number gets an empty string.
       if(hasGeneratedKey){
         out.print("         case 1: return fieldValues.get(\""+genKeyName+"\");\n");
       }                         
       out.print(
                 "         default: return \"\";\n"+
               "      }"+
           "\n   }\n\n");
       // The generated store hands the whole record to dbTable.updateDB; no per-column work is
       // emitted.
       out.print(
                   "   public void store(){\n"+
                   "      dbTable.updateDB(this);\n"+
                   "   }\n"+
                   "}"
      );                  
      out.close();
      }
      catch(Exception ex){
         ErrorLog.log(this,"createTableRecordSource()","",ex);
         }
   }
   
   /**
    * Replaces each column's raw type with its category in place. It must run exactly once: a
    * second run maps NUMBER and STRING to UNKNOWN, because neither starts with any listed SQL
    * type.
    */
   public void transTypes(){
   Enumeration e=colNames.elements();
   while(e.hasMoreElements()){
      String col=(String)e.nextElement();
      colTypes.put(col,getType((String)colTypes.get(col)));
      }
   }

   /**
    * Matching is by prefix on the upper-cased type, checking the lists in order NUMBERS, STRINGS,
    * BLOBS, DATES and taking the first hit. "varchar(255)" gives STRING. "INTEGER" already matches
    * "INT" and gives NUMBER. An empty type or something like "ENUM(...)" gives UNKNOWN.
    */
   public String getType(String sqlType){
      sqlType=sqlType.toUpperCase();
      Enumeration e;
      e=NUMBERS.elements();
      while(e.hasMoreElements()){
         if(sqlType.startsWith((String)e.nextElement()))
            return "NUMBER";
         }
      e=STRINGS.elements();
      while(e.hasMoreElements()){
         if(sqlType.startsWith((String)e.nextElement()))
            return "STRING";
         }
      e=BLOBS.elements();
      while(e.hasMoreElements()){
         if(sqlType.startsWith((String)e.nextElement()))
            return "BLOB";
         }
      e=DATES.elements();
      while(e.hasMoreElements()){
         if(sqlType.startsWith((String)e.nextElement()))
            return "DATE";
         }
      return "UNKNOWN";   
   }
   
   /**
    * Prefix lists for getType. Since matching is by prefix, a longer name needs no entry when a
    * shorter listed name begins it, as "TIMESTAMP" already begins with "TIME".
    */
   static Vector NUMBERS=new Vector();
   static Vector STRINGS=new Vector();
   static Vector BLOBS=new Vector();
   static Vector DATES=new Vector();
   
   static{
      NUMBERS.addElement("TINYINT");
      NUMBERS.addElement("SMALLINT");
      NUMBERS.addElement("MEDIUMINT");
      NUMBERS.addElement("INT");
      NUMBERS.addElement("INTEGER");
      NUMBERS.addElement("BIGINT");
      NUMBERS.addElement("REAL");
      NUMBERS.addElement("DOUBLE");
      NUMBERS.addElement("FLOAT");
      NUMBERS.addElement("DECIMAL");
      NUMBERS.addElement("NUMERIC");
      
      STRINGS.addElement("CHAR");
      STRINGS.addElement("VARCHAR");
      STRINGS.addElement("TINYTEXT");
      STRINGS.addElement("TEXT");
      STRINGS.addElement("MEDIUMTEXT");
      STRINGS.addElement("LONGTEXT");
   
      BLOBS.addElement("TINYBLOB");
      BLOBS.addElement("BLOB");
      BLOBS.addElement("MEDIUMBLOB");
      BLOBS.addElement("LONGBLOB");
   
      DATES.addElement("DATE");
      DATES.addElement("TIME");
      DATES.addElement("TIMESTAMP");
      DATES.addElement("DATETIME");
   }
}
