/*
 * Normalises URL strings so that variants of one page compare equal. It drops a trailing
 * index.html or index.htm, adds a slash to a last segment that has no dot, and removes the query
 * and fragment. main runs sample inputs and discards the results.
 */
package cyravo.util;

import java.net.MalformedURLException;
import java.net.URL;

public class URLTools {
    /**
     * Each normalised sample is parsed into a URL and then dropped. A MalformedURLException ends
     * the run with no output.
     */
    public static void main(String[] args) {
        String s;
        try{
            s = "http://www.abc.de/index.html";
            URL url = new URL(normalize(s));
            
            s = "http://www.abc.de/rausch.html";
            url = new URL(normalize(s));
            
            s = "http://www.abc.de/abcde/zze/index.html";
            url = new URL(normalize(s));
            
            s = "http://www.abc.de/abcde/zze/";
            url = new URL(normalize(s));
            
            s = "http://www.abc.de/abcde/zze";
            url = new URL(normalize(s));
            
            s = "http://www.abc.de/folderfoo/";
            url = new URL(normalize(s));
            
            s = "http://www.abc.de/folderfoo";
            url = new URL(normalize(s));
            
            s = "http://www.abc.de/folderfoo/filefoo.html#ref";
            url = new URL(normalize(s));
            
            s = "http://www.abc.de/folderfoo/filefoo.html?ref";
            url = new URL(normalize(s));
        }catch(MalformedURLException ex){
            
        }
        
    }
    
    public static String normalize(String urlString){
        String newURLString = "";
        
        int startOfIndex = -1;
        
        startOfIndex = urlString.indexOf("/index.html");
        if(startOfIndex != -1){
            newURLString = urlString.substring(0, startOfIndex + 1);
        }else{
            startOfIndex = urlString.indexOf("/index.htm");
            if(startOfIndex != -1){
                newURLString = urlString.substring(0, startOfIndex + 1);
            }else{
                newURLString = urlString;
            }
        }
        String testString = urlString.substring(urlString.lastIndexOf("/"), urlString.length());
        if((testString.indexOf(".") == -1) && !testString.equals("/")){
            // Builds from urlString, not from the index cut. A segment cut by the index rules
            // always contains a dot, so those results never reach this line.
            newURLString = urlString.concat("/");
        }else if(testString.indexOf(".") == -1){
            newURLString = urlString;
        }
        
        try{
            URL url = new URL(urlString);
            String deleteThisString = url.getQuery();
            if(deleteThisString != null && urlString.lastIndexOf(deleteThisString)-1 < newURLString.length()){
                // Cuts from the "?" before the query, so "filefoo.html?ref" gives "filefoo.html".
                // This cut and the fragment cut below rebuild from urlString, so each is taken
                // only where it leaves less than the earlier steps did.
                newURLString = urlString.substring(0, urlString.lastIndexOf(deleteThisString)-1);
            }
            // With both parts present, as in "a.html?q#r", the "#" lies past the end left by the
            // query cut, so the shorter query result stands.
            deleteThisString = url.getRef();
            if(deleteThisString != null && urlString.lastIndexOf(deleteThisString)-1 < newURLString.length()){
                newURLString = urlString.substring(0, urlString.lastIndexOf(deleteThisString)-1);
            }
        }catch(MalformedURLException ex){
    
        }
        
        return newURLString;
    }
}
