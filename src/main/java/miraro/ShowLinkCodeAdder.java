/*
 * Copies every token from the pipe's input to its output unchanged, except that one HTML text
 * token is inserted once. That token links a stylesheet and a script whose names depend on the
 * plugin's visualization setting, plus two keyboard-handler scripts. It goes in just before the
 * first tag whose type is in the listed set. Any exception is printed and ends the copy at that
 * point.
 */
package miraro;

import valdenia.Plugin;
import valdenia.netobjects.NetNode;
import valdenia.proxy.HtmlTokenEditor;
import valdenia.util.tokenstream.HtmlTagToken;
import valdenia.util.tokenstream.HtmlTextToken;
import valdenia.util.tokenstream.ValdeniaPipe;
import valdenia.util.tokenstream.Token;
import valdenia.util.tokenstream.TokenInputStream;
import valdenia.util.tokenstream.TokenOutputStream;

public class
ShowLinkCodeAdder extends HtmlTokenEditor
{
  private Plugin _plugin;
  public static final String COPYRIGHT="(C) Jane Doe";

  public
  ShowLinkCodeAdder(Plugin plugin)
  {
    _plugin=plugin;
  }

  public void
  handleRequest(ValdeniaPipe pipe)
  {
    try {
      TokenInputStream in=pipe.getTokenInputStream();
      TokenOutputStream out=pipe.getTokenOutputStream();

      ((NetNode)in.getMetaInfo().get("baseNode")).getNodeId();

      boolean written=false;
      Token t=null;
      HtmlTagToken tag=null;
      HtmlTextToken preamble;

      // Built once for each request, so a visualization change takes effect on the next page.
      preamble=new HtmlTextToken("\n"+

        "<LINK rel=stylesheet type='text/css' href='http://_miraro.example/resources/lol_"+_plugin.getVisualization()+".css'>\n"+

        "<SCRIPT Language='JScript' SRC='http://_miraro.example/resources/lol_"+_plugin.getVisualization()+".js'></SCRIPT>\n"+
        "<SCRIPT for=document event='onkeydown()' Language='JScript' SRC='http://_miraro.example/resources/show.js'></SCRIPT>\n"+
        "<SCRIPT for=document event='onkeyup()' Language='JScript' SRC='http://_miraro.example/resources/hide.js'></SCRIPT>\n"
      );

      while((t=in.read())!=null) {
        // The written flag limits insertion to one time; non-tag tokens and unlisted tags pass
        // through untouched.
        if (!written && t instanceof HtmlTagToken) {
          tag=(HtmlTagToken)t;
          // insert the preamble before the first of these tag types
          switch(tag.getTagType()) {
            case 81:
            case 16:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 90:
            case 1:
            case 6:
            case 50:
            case 37:
            case 76:
              out.write(preamble);
              written=true;
            break;
          }
        }
        out.write(t);
      }
    }
    catch(Exception exc) {exc.printStackTrace();}
  }
}
