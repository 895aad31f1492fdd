/*
 * Fetches the info text for one link. It opens a Connection to port 8084 and writes the link ID
 * and then the user ID. It then skips lines up to "--begin", reads a cache marker and the info
 * line, and reads on until "--end". If anything fails before the info line arrives, it returns
 * "_".
 */
package taltador.applet;

import valdenia.ras.Connection;

class LinkInfoConnector {
    private boolean doCache = false;
    private String line="_";

    final static String server=PopupWindow.server;
    final static int port=8084;
    final static String generator="taltador.LinkInfoDataConnectionHandler";

    protected String getLinkInfo(String linkId, String userId) {
        // Reset on every call, so a failed request returns "_" and not the previous answer.
        line="_";

        System.out.println("Request:"+linkId);
        Connection con = null;
        try {
            con = new Connection(server,port,generator,false);
            System.out.println("Connetion created: "+con);
            con.wake();
            System.out.println("Link:"+linkId);
            con.write(linkId);
            System.out.println("Link ID written!");
            con.write(userId);
            System.out.println("User ID written!");

            String temp="";

            //warte auf begin zeile
            while(!temp.equals("--begin")) {
                temp=con.read();
            }
                // The first line after "--begin" is the cache marker and the second is the result;
                // doCache is only ever switched on, never back off.
                temp=con.read();
                if(temp.equals("cache")) {
                    doCache=true;
                }
                line=con.read();

            //warte auf das Ende des Transfers
            temp=con.read();
            while(!temp.equals("--end")) {
                temp=con.read();
            }
        }
        catch(Exception exc) {
            exc.printStackTrace();
        }
        finally {
            // The connection is closed in every case, even after an exception.
            try { if (con != null) con.close(); } catch(Exception exc) { exc.printStackTrace(); }
        }

        System.out.println("Response:"+line);
        return line;
    }
}
