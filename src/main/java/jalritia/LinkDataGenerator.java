package jalritia;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import valdenia.Plugin;
import valdenia.netobjects.HtmlNode;
import valdenia.netobjects.HtmlNodeCache;
import valdenia.netobjects.Inclusion;
import valdenia.netobjects.InclusionCache;
import valdenia.netobjects.Link;
import valdenia.netobjects.LinkCache;
import valdenia.netobjects.LinkVector;
import valdenia.netobjects.NetNode;
import valdenia.netobjects.NetNodeCache;
import valdenia.netobjects.Server;
import valdenia.netobjects.ServerCache;
import valdenia.ras.Connection;
import valdenia.ras.ConnectionHandler;

/**
 * The "LinkDataGenerator" reads a link id from a connection and generates some
 * (short) descriptive phrases about that link. The source node is named
 * "baseNode", the destination named "toNode".
 */

public class LinkDataGenerator implements ConnectionHandler {
    public static final String COPYRIGHT =
	"(C) Jane Doe & John Roe";

    /**
     * These fields hold the state of one request and are overwritten by every call to handle, so
     * one instance must not serve two connections at the same time.
     */
    private String           linkId = null;                           // input
    private Link             link = null;                             // a link is built from a linkId
    private NetNode          baseNode = null;                         // source of the link
    private NetNode          toNode = null;                           // destination of the link
    private HtmlNode         baseDoc = null;                          // derived from baseNode
    private HtmlNode         doc = null;                              // derived from toNode
    private Server           server = null;
    private LinkVector       links = null;

    /**
     * Shared by all handlers. init must run before the first connection, since handle reads its
     * properties.
     */
    private static Plugin plugin;

    /**
     * Sets the plugin whose properties control the contents of the popup.
     */
    public static void init(Plugin p) {
	plugin=p;
    }

    /**
     * Reads one link id and answers with "--begin", then "cache" or "noCache", then any number of
     * five-part "--line" records, then "--end". The order of the add* calls is the order of the
     * lines in the popup. An id that is null or the text "null" gets only "--end". An exception
     * goes to the catch below, which prints the trace, and then no "--end" is written.
     */
    public void handle(Connection c) {
	try {
	    linkId = c.read();

	    if (linkId != null && ! linkId.equals("null")) {
		System.out.print("LDG: linkid " + linkId);
		link = LinkCache. getById(linkId);

		c.write("--begin");

		baseNode = link. getFromNode();
		baseDoc = HtmlNodeCache. check(baseNode);
		toNode = link. getToNode();
		// A 301 target is replaced by the node for the same doc string plus "/" when that node is
		// cached and answered 200. A directory named without its trailing slash is thus described
		// through its slash form, and all later sections use the replaced node.
		if (toNode. getAccessStatus(). equals("301") && // "moved permanently" --> "directly"
		    NetNodeCache.get(toNode. toDocString()+"/")!=null &&  // docstring+"/" exists
		    NetNodeCache.get(toNode. toDocString()+"/"). getAccessStatus().equals("200"))    // and is okay
		    toNode = NetNodeCache.get(toNode. toDocString()+"/");
		doc = HtmlNodeCache. check(toNode);                // get additional documentation
		server = ServerCache. get(toNode. getHost());

		// "noCache" is sent only for http targets with no cached document, or with one whose title
		// is empty. Every other target, including ftp and mailto, reports "cache".
		if (toNode.getProtocol().equals("http") &&  (doc==null || doc.getTitle(). length()==0)) {
		    c.write("noCache");
		}
		else {
		    c.write("cache");
		}

		// The access status must be a decimal string here. A status of 400 or above suppresses the
		// title and description lines.
		if (Integer. parseInt(toNode.getAccessStatus()) < 400)
		    addBasicContentInfo(c);
		addLinkInfo(c);
		addAccessInfo(c);
		// Each of the four property keys must be present in the plugin properties, and only the
		// exact value "true" turns the section on.
		if (plugin.getProperties().get("Add extended meta infos to popup").equals("true") &&
		    Integer. parseInt(toNode.getAccessStatus()) < 400)
		    addMetaContentInfo(c);
		if (plugin.getProperties().get("Add provider infos to popup").equals("true"))
		    addProviderInfo(c);
		addUsageInfo(c);
		if (plugin.getProperties().get("Add format infos to popup").equals("true"))
		    addFormatInfo(c);
		addTopologicalInfo(c);
		addActionInfo(c);
		if (plugin.getProperties().get("Add URI to popup").equals("true")) {
		    tableLine(c, "URL",            toNode.toDocString(),             "url.gif",  "F0F0F0");
         // Only for a link into another document that carries a fragment.
         if (!baseNode.toDocString().equals(toNode.toDocString()) && link.getFragment(). length()>0)
                                   tableLine(c, "Referenz ",     "Sprung nach '" + link.getFragment() + "'",    "down2.gif", "D0D8FF");
		}
		System.out.println(" OK.");
	    }
	    else {
		System.out.println("LDG: aborted");
	    }
	    c.write("--end");
	} catch (Exception ex) { ex.printStackTrace(); }
    }

    /**
     * The link title is shown only when it is longer than two characters, is not already contained
     * in the alt text, and the target has no document or a title of at most ten characters. The
     * alt text needs more than five characters and must be neither equal to nor contained in the
     * link title.
     */
    private void addLinkInfo(Connection c) throws IOException {
	// link info
	    if (link. getTitle(). length()>2 && link. getAlt(). indexOf(link. getTitle())<0 && (doc==null || doc. getTitle(). length()<=10))
		tableLine(c, "Link Titel",       link. getTitle(),           "info.gif", "E0F0FF");
	    if (link. getAlt(). length()>5   && !link. getTitle(). equals(link. getAlt()) && link. getTitle(). indexOf(link. getAlt())<0 && (doc==null || doc. getTitle(). length()<=10))
		tableLine(c, "Bild Titel",       link. getAlt(),             "info.gif", "E0F0FF");
    }

    /**
     * Every section except addLinkInfo, addTopologicalInfo, addActionInfo and addFormatInfo
     * returns at once when source and target share the doc string, that is, when the link only
     * jumps within the page.
     */
    private void addBasicContentInfo(Connection c) throws IOException {
	// basic doc info
	    if (baseNode. toDocString(). equals(toNode. toDocString())) return;

	    if (doc!=null && doc. getTitle(). length()>0)
		tableLine(c, "Titel",           doc. getTitle(),                "info.gif");
	    // The description is skipped when it repeats the title or the server description. Only
	    // then is the abstract considered, and it too is skipped for frame pages or when it equals
	    // the description.
	    if (doc!=null && doc. getDescription(). length()>0 &&
		      !doc. getDescription(). equals(doc. getTitle()) &&
		      !doc. getDescription(). equals(server. getDescription()))
		tableLine(c, "Beschr.",       doc. getDescription(),          "colors/blank.gif");
	    else
	    if (doc!=null && doc. getAbstract(). length()>0 && !doc. getAbstract(). equals(doc. getDescription()) && !doc. isFrames())
		tableLine(c, "Inhalt",        doc. getAbstract(),             "colors/blank.gif");
    }

    private void addMetaContentInfo(Connection c) throws IOException {
	// additional doc info
	    if (baseNode. toDocString(). equals(toNode. toDocString())) return;

	    // The language line appears only when it differs from the source document's language, so
	    // baseDoc must be non-null here. Codes other than the four below are shown as they are,
	    // with the generic icon.
	    if (doc!=null && !doc. getLanguage(). equals("") && !doc. getLanguage(). equals(baseDoc. getLanguage())) {
		String lang  = doc. getLanguage();
		if (lang. equals("?")) {
		    // unknown language: nothing to show
		}
		else {
		    String image = "language.gif";
		    if (lang. equals("en")) { lang = "Englisch";    image = "english.gif";}
		    if (lang. equals("de")) { lang = "Deutsch";     image = "german.gif";}
		    if (lang. equals("es")) { lang = "Spanisch";    image = "spanish.gif";}
		    if (lang. equals("fr")) { lang = "Franz\u00f6sisch";    image = "french.gif";}
		    tableLine(c, "Sprache",  lang,    image,    "E8E8E8");
		}
	    }

	    if (doc!=null && doc. getLastModified() != -1) {
		long now    = (new Date()). getTime();
		long lastModified = doc.getLastModified();

		// Thresholds in milliseconds: 3600000 is one hour, 172800000 is 48 hours and 7776000000 is
		// 90 days. Example: 5400000 ms ago gives "1 Stunden 30 Minuten" (5400000 / 3600000 = 1,
		// and 90 % 60 = 30).
		if (now - lastModified < 3600000)
		    tableLine(c, "Neu!",     "Ge\u00e4ndert vor " + String.valueOf((now-lastModified)/1000/60) + " Minuten",                "clock.gif", "E8E8E8");
		else
		if (now - lastModified < 172800000)
		    tableLine(c, "Neu",      "Ge\u00e4ndert vor " + String.valueOf((now-lastModified)/1000/60/60) + " Stunden " + String.valueOf((now-lastModified)/1000/60%60) + " Minuten",                "clock.gif", "E8E8E8");
		else
		if (now - lastModified < 7776000000l)
		    tableLine(c, "Aktuell",     "Ge\u00e4ndert vor " + String.valueOf((now-lastModified)/1000/60/60/24) + " Tagen",                "clock.gif", "E8E8E8");
		else
		{
		    Date         lastModifiedDate = new Date(lastModified);
		    // German locale. Runs of four or more E or M letters select the full weekday and month
		    // names.
		    SimpleDateFormat formatter    = new SimpleDateFormat("EEEEEEEEE, dd. MMMMMMMMMMM yyyy", Locale.GERMANY);
		    String       s                = formatter.format(lastModifiedDate);
		    // 63072000000 ms is 730 days. Older pages are labelled "Alte Seite", with the same
		    // date format.
		    if (now - lastModified < 63072000000l)
			tableLine(c, "Update am",              s,                                "clock.gif", "E8E8E8");
		    else
			tableLine(c, "Alte Seite",             s,                                "clock.gif", "E8E8E8");
		}
	    }
      // The image share is space of images / (space of images + words × 1000), written as 1/(1 +
      // words × 1000 / space). Example: 100 words and 900000 image space give 1/(1 + 0.111) = 0.9,
      // which is above 0.8, so the line reads "90% Graphiken". Requiring more than two characters
      // in the image space keeps "0" out of the divisor. Both values must be decimal strings for
      // Long.parseLong.
      if (doc!=null && doc. getSpaceOfImages(). length()>2 && doc. getNumberOfWords(). length()>0 && 1.0/(1.0+Long.parseLong(doc. getNumberOfWords())*1000.0/Long.parseLong(doc. getSpaceOfImages()))>0.8)
                                   tableLine(c, "Graphisch",    String.valueOf(Math.round(1.0/(1.0+Long.parseLong(doc. getNumberOfWords())*1000.0/Long.parseLong(doc. getSpaceOfImages()))*100.0))+"% Graphiken", "eye.gif", "E8E8E8");
      // Below 0.1 the text share, 100 − share × 100, is shown instead. Example: 1000 words and
      // 50000 image space give 1/21 ≈ 0.048, so the line reads "95% Text". Between 0.1 and 0.8
      // neither line appears.
      if (doc!=null && doc. getSpaceOfImages(). length()>2 && doc. getNumberOfWords(). length()>0 && 1.0/(1.0+Long.parseLong(doc. getNumberOfWords())*1000.0/Long.parseLong(doc. getSpaceOfImages()))<0.1)
                                   tableLine(c, "Textuell",     String.valueOf(Math.round(100-1.0/(1.0+Long.parseLong(doc. getNumberOfWords())*1000.0/Long.parseLong(doc. getSpaceOfImages()))*100.0))+"% Text", "eye.gif", "E8E8E8");
      if (doc!=null && doc. isFrames() && !baseDoc. isFrames())
                                   tableLine(c, "Frames",       "Seite mit Frames",                           "frames.gif",    "E8E8E8");
      if (doc!=null && doc. isAnimation())
                                   tableLine(c, "Animation",    "Seite mit Animationen",                      "video.gif",    "E8E8E8");
      if (doc!=null && doc. isSound())
                                   tableLine(c, "Musik",        "Seite spielt Hintergrundmusik",              "sound.gif", "E8E8E8");
      if (doc!=null && doc. isForms())
                                   tableLine(c, "Formular",     "Seite enth\u00e4lt Formularfelder",                    "forms.gif", "E8E8E8");
    }

    private void addProviderInfo(Connection c) throws IOException {
	// additional doc info
	    if (baseNode. toDocString(). equals(toNode. toDocString())) return;

	    if (doc!=null && doc. getAuthor(). length()>0 && !baseDoc.getAuthor(). equals(doc. getAuthor()))
		tableLine(c, "Autor",           doc. getAuthor(),               "author.gif", "E8E8E8");
    }

    private void addUsageInfo(Connection c) throws IOException {
	    // usage info
	    if (baseNode. toDocString(). equals(toNode. toDocString())) return;

	    if (toNode.getLastAccess()>0) {
		long now    = (new Date()). getTime();
		long lastAccess = toNode.getLastAccess();

		// Same one-hour, 48-hour and 90-day steps as the change times. Every line also states the
		// access counter.
		if (now - lastAccess < 3600000)
		    tableLine(c, "Zur\u00fcck",     "Vor " + String.valueOf((now-lastAccess)/1000/60)         + " Minuten besucht, schon " + String.valueOf(toNode.getAccessCounter()) + " mal gesehen",   "back.gif", "F0C8FF");
		else
		if (now - lastAccess < 172800000)
		    tableLine(c, "Bekannt",     "Vor " + String.valueOf((now-lastAccess)/1000/60/60)     + "h " + String.valueOf((now-lastAccess)/1000/60%60) + "min besucht, schon "+ String.valueOf(toNode.getAccessCounter()) + " mal gesehen",   "back.gif", "F0C8FF");
		else
		if (now - lastAccess < 7776000000l)
		    tableLine(c, "Bekannt",     "Vor " + String.valueOf((now-lastAccess)/1000/60/60/24)  + " Tagen besucht, schon "   + String.valueOf(toNode.getAccessCounter()) + " mal gesehen",   "back.gif", "F0C8FF");
		else
		{
		    Date         lastAccessDate = new Date(lastAccess);
		    SimpleDateFormat formatter  = new SimpleDateFormat("EEEEEEEE, dd. MMMMMMMM yyyy", Locale.GERMANY);
		    String       s              = formatter.format(lastAccessDate);

		    tableLine(c, "Bekannt",     "Zuletzt am " + s + " besucht, schon "   + String.valueOf(toNode.getAccessCounter()) + " mal gesehen",   "back.gif", "F0C8FF");
		}
	    }

	    // server info
	    if ((toNode.getProtocol()
		 .equals("http") || toNode.getProtocol().equals("ftp")) &&
		!baseNode.getHost().equals(toNode.getHost())) {
      // Counts visited HTML documents on the target host that have at least one link. The host is
      // escaped because it is placed inside a quoted literal.
      int i = NetNodeCache.
          getNetNodeCount("NetNodeTable, HtmlDocumentTable",
              "where NetNodeTable.nodeId=HtmlDocumentTable.nodeId && host='"+escapeSql(toNode.getHost())+"' && accessCounter>0 && numberOfLinks>0");
		if (i>0) {
		    // The back icon is used only when no visit line above already carries it.
		    String image = toNode.getLastAccess()>0 ? "colors/blank.gif" : "back.gif";
		    tableLine(c, "Server",
			      "Bereits " + String.valueOf(i) + " Seiten besucht",
			      image, "F0C8FF");
		}
	    }
    }

    /**
     * A link to the same document without a fragment yields only "Identisch". With a fragment, the
     * method goes on to the fragment lines at the end.
     */
    private void addTopologicalInfo(Connection c) throws IOException {
	    // topological info
	    if (baseNode. toDocString(). equals(toNode. toDocString())) {
		if (link. getFragment(). length()==0) {
		    tableLine(c, "Identisch", "Zeigt zu diesem Dokument",         "reload.gif", "F0C8FF");
		    return;
		}
	    }
	    else if (Integer. parseInt(toNode.getAccessStatus())<400) {

		// landmark info
		if (!toNode.getPath(). equals("/") || !toNode.getFile(). equals("")) {
        int j = NetNodeCache.getNetNodeCount("where host='"+escapeSql(toNode.getHost())+"' && accessCounter>0");
        int k = LinkCache.getLinkCount("where toNodeId='"+toNode.getNodeId()+"' && (type&15=0)");
		    // This is the integer form of k/j > 0.85: more than 85% of the visited pages on the
		    // host must link here, and more than five pages must have been visited. Example: 9 of
		    // 10 gives 900 > 850, so the landmark line appears; 8 of 10 does not.
		    if (k*100>j*85 && j>5)
			tableLine(c, "Landmark", "Viele der besuchten Seiten dieses Server linken hierher.", "landmark.gif", "FFFFD0");
		}

		// A dead end needs a non-empty abstract; frame sets are excluded.
		if (doc!=null                 &&
		    doc.getNumberOfLinks().
		    equals("0")               &&
		    !doc. isFrames()          &&
		    doc. getAbstract(). length()>0
		    )
		    tableLine(c, "Sackgasse", "Dokument ohne Links",                        "deadend.gif", "D0D8FF");
        if (doc!=null && Integer. parseInt(doc. getNumberOfExternalLinks())>10)
                                   tableLine(c, "Hub",      doc. getNumberOfExternalLinks()+" externe Links",    "multilink.gif", "FFFFD0");
        // Internal links are the total minus the external ones, and the target must also have more
        // than ten links beyond the source. Example: 40 links with 5 external, and a source with
        // 20 links, give 35 internal and 40 − 20 = 20, so the line reads "35 interne Links".
        if (doc!=null && Integer. parseInt(doc.getNumberOfLinks())-Integer. parseInt(doc.getNumberOfExternalLinks())>20 &&
                                         Integer. parseInt(doc.getNumberOfLinks())-Integer. parseInt(baseDoc.getNumberOfLinks()) >10)
                                   tableLine(c, "Index-Seite", String.valueOf(Integer. parseInt(doc. getNumberOfLinks())-Integer. parseInt(doc. getNumberOfExternalLinks()))+" interne Links", "index.gif",    "FFFFD0");
	    }

	    if ((toNode.getProtocol(). equals("http") || toNode.getProtocol(). equals("ftp")) &&
                                       !baseNode.getHost(). equals(toNode.getHost())) {
		// For a non-root page, the server title, stripped of greeting phrases, fills the "Extern"
		// line, and the host moves to a second line with an empty label.
		if (server!=null && server. getTitle(). length()>0 && (!toNode.getPath(). equals("/") || !toNode.getFile(). equals(""))) {
          String servertitel=server.getTitle();
    // "Homepage of " is removed before "Homepage"; the other order would leave " of " behind.
    // Example: "Welcome to Foo - Homepage" becomes "Foo " after all six replacements.
    servertitel= stringReplaceIgnoreCase(servertitel,"Home page", "");
    servertitel= stringReplaceIgnoreCase(servertitel,"Homepage of ", "");
    servertitel= stringReplaceIgnoreCase(servertitel,"Homepage", "");
    servertitel= stringReplaceIgnoreCase(servertitel,"Welcome to ", "");
    servertitel= stringReplace(servertitel,"Startseite", "");
    // " - " becomes a single space, so separators left between removed phrases collapse.
    servertitel= stringReplace(servertitel," - ", " ");

          tableLine(c, "Extern", servertitel,  "out.gif",     "D0FFD0");
		    tableLine(c, "",       toNode.toHostString(),  "colors/blank.gif",     "D0FFD0");
            }
		else
		    tableLine(c, "Extern",     toNode.toHostString(),  "out.gif",     "D0FFD0");

		// Homepage or subdirectory?
		if (toNode.getPath().equals("/") && toNode.getFile().equals(""))
		    tableLine(c, "Homepage",   "Zur Homepage des Servers", "home.gif",      "D0FFD0");
		else
		    tableLine(c, "Datei",      toNode.getPath() + toNode.getFile(), "colors/blank.gif",       "D0FFD0");
	    }

	    if (baseNode.getHost().
		equals(toNode.getHost()) &&
		// don't appear twice
		!baseNode.toDocString().
		equals(toNode.toDocString())) {

		// Homepage or subdirectory?
		if (toNode.getPath().equals("/") && toNode.getFile().equals(""))
		    tableLine(c, "Homepage",   "Zur Homepage des Servers", "home.gif",      "D0D8FF");
		else if (baseNode.getPath().equals(toNode.getPath())) {
		    // An empty file name means the folder's main page.
		    if (toNode.getFile().equals(""))
			tableLine(c, "Datei",      "Hauptseite des Ordners",   "root.gif",      "D0D8FF");
		    else {
			if (!baseNode.toDocString().equals(toNode.toDocString()))
			    tableLine(c, "Datei",      toNode.getFile(),           "cluster.gif",   "D0D8FF");
		    }
		} else
		if (baseNode.getPath().startsWith(toNode.getPath()) ||
		    (toNode.getPath().startsWith(baseNode.getPath()) && toNode.getPath().endsWith("/../")))
		    tableLine(c, "\u00dcberblick",   toNode.getPath(), "higher2.gif",   "D0D8FF");
		else if (toNode.getPath().startsWith(baseNode.getPath()))
		    tableLine(c, "Detailpfad",   toNode.getPath().substring(baseNode.getPath().length())+toNode.getFile(), "deeper2.gif",   "D0D8FF");
		else
		    tableLine(c, "Querverw.",    "Pfad: "+toNode.getPath()+toNode.getFile(), "same2.gif",     "D0D8FF");
	    }

	    // query in document or in link?
	    if (toNode.getQuery(). length()>0) tableLine(c, "Query",      toNode.getQuery(),  "questionmark.gif",       "D0D8FF");
  // Fragments naming the top or bottom of the page, in English or German and ignoring case, get
  // their own wording. Any other fragment is quoted as it stands.
  if (link. getFragment(). length()>0) {
    if (link. getFragment(). equalsIgnoreCase("top") || link. getFragment(). equalsIgnoreCase("head") || link. getFragment(). equalsIgnoreCase("up") || link. getFragment(). equalsIgnoreCase("seitenanfang") || link. getFragment(). equalsIgnoreCase("anfang"))
                                   tableLine(c, "Referenz ",     "Zum Kopf der Seite",    "up2.gif",   "D0D8FF");
    else
    if (link. getFragment(). equalsIgnoreCase("bottom") || link. getFragment(). equalsIgnoreCase("foot") || link. getFragment(). equalsIgnoreCase("down") || link. getFragment(). equalsIgnoreCase("seitenende") || link. getFragment(). equalsIgnoreCase("ende"))
                                   tableLine(c, "Referenz ",     "Zum Fu\u00df der Seite",    "down2.gif", "D0D8FF");
    else
                                   tableLine(c, "Referenz ",     "Sprung nach '"+link. getFragment()+"'",    "down2.gif", "D0D8FF");
  }
    }

    private void addAccessInfo(Connection c) throws IOException {
	// access info
	    if (baseNode. toDocString(). equals(toNode. toDocString())) return;

	    // status info (access status)
	    String status = toNode.getAccessStatus();
	    String statusText = statusDescription(status);
	    // No line is written for 200 or 304, nor for codes whose table text is empty. Codes
	    // missing from the table show "Unknown status of page!".
	    if (status != null && status.length()!=0 && !status.equals("200") && !status.equals("304") && statusText.length()>0)
		tableLine(c, "Status",     statusText, "flash.gif",     "FFD0D0");

	    // size info
	    int size;
	    try {
		// A size that is missing or not an integer counts as 0, so no file size line follows.
		size = new Integer(toNode.getSize()).intValue();
	    }
	    catch (Exception ex) { size=0; }
	    // Page length is estimated as image space + words × 1000: over 1500000 it is "very long",
	    // over 500000 "long". When a document exists, both values must be decimal strings. Only
	    // when neither line applies is the byte size checked.
	    if (doc!=null && (Long.parseLong(doc. getSpaceOfImages())+Long.parseLong(doc. getNumberOfWords())*1000)>1500000)
                                   tableLine(c, "Seitenl\u00e4nge",       "Sehr lange Seite",                       "long.gif",   "E8E8E8");
            else
    if (doc!=null && (Long.parseLong(doc. getSpaceOfImages())+Long.parseLong(doc. getNumberOfWords())*1000)>500000)
                                   tableLine(c, "Seitenl\u00e4nge",       "Lange Seite",                       "long.gif",   "E8E8E8");
            else
    if (size > 40000) {
                 // Integer division: 50000 bytes show as "48 kByte".
                 size = size / 1024;
                 tableLine(c, "Gro\u00dfe Datei",       new Integer(size).
                           toString()+" kByte",           "size.gif",   "E8E8E8");
    }

	    // server info
	    if ((toNode.getProtocol()
		 .equals("http") || toNode.getProtocol().equals("ftp")) &&
		!baseNode.getHost().equals(toNode.getHost())) {
		Server remoteServer = ServerCache. get(toNode.getHost());
		// The status "err" marks a server as unreachable.
		if (remoteServer.getAccessStatus().equals("err"))
		    tableLine(c, "Status",
			      "Server is propably unreachable!",
			      "flash.gif", "E8E8E8");
		else if (remoteServer.
			 getAccessStatus(). length()>0 && !remoteServer. getDelay(). equals("0")) {
		    String reply = "";
		    // A line is written only for a delay above 5000 ms, e.g. "Langsam (über 5 Sekunden)
		    // (7200ms)". A delay of "0" writes nothing.
		    if (Integer. parseInt(remoteServer. getDelay())<1000) reply = "Schnell (unter 1 Sekunde)";
		    else if (Integer. parseInt(remoteServer. getDelay())>5000) {reply = "Langsam (\u00fcber 5 Sekunden)";
			tableLine(c, "Antwortzeit",
				  reply + " (" + remoteServer. getDelay() + "ms)",
				  "rabbit.gif",
				  "E8E8E8");
                                            } else reply = "Normal";
		}
	    }
    }

    private void addActionInfo(Connection c) throws IOException {
	// action info
	    if (toNode.getProtocol(). equals("mailto"))
		tableLine(c, "E-Mail an", toNode.getOpaquePart(), "e-mail.gif", "F0FFFF");
	    if (toNode.getProtocol(). equals("ftp")) {
		if (toNode.getFile(). equals(""))
		    tableLine(c, "Aktion",    "ftp-Verzeichnis",          "ftpdir.gif", "F0FFFF");
		else
		    tableLine(c, "Aktion",    "Starte download",          "download.gif", "F0FFFF");
	    }
	    if (toNode.getProtocol(). equals("https"))
		tableLine(c, "Aktion", "Geschicherte Verbindung",     "secure.gif", "F0FFFF");
	    if (toNode.getProtocol(). equals("telnet"))
		tableLine(c, "Aktion", "Telnet-Sitzung",              "telnet.gif", "F0FFFF");
	    // The "window" test marks scripts that open a window. Any other javascript: link gets the
	    // plain line and skips the target checks.
	    if (toNode.toDocString().toLowerCase().startsWith("javascript:") && toNode.toDocString().toLowerCase().indexOf("window")>0)
		tableLine(c, "Aktion", "JavaScript: \u00f6ffnet neues Fenster",               "new.gif", "F0FFFF");
	    else if (toNode.toDocString().toLowerCase().startsWith("javascript:"))
		tableLine(c, "Aktion", "JavaScript!",                 "javascript.gif", "F0FFFF");
	    else if (link.getTarget() == null || link.getTarget().length()==0)  {}
	    else if (link.getTarget().equalsIgnoreCase("_blank"))
		tableLine(c, "Aktion", "\u00d6ffnet neues Fenster",                    "new.gif", "F0FFFF");
	    else if (link.getTarget().equalsIgnoreCase("_parent") || link.getTarget().equalsIgnoreCase("_top")) {}
	    else
		{
		    // find "my" frame
		    String thisFrameName = "Unknown!";
		    // The frame name comes from the first frame inclusion whose child is the source node.
		    // Without one, the name stays "Unknown!", so a named target is reported unless it
		    // equals that placeholder.
		    Vector inclusions = InclusionCache.getInclusions("where childNodeId='"+baseNode.getNodeId()+"' && tag='frame' limit 0,1");
		    if (inclusions.size()>0) {
			Inclusion i = (Inclusion)inclusions.get(0);
			if (i!=null && i.getInfo().length()>0) thisFrameName = i.getInfo();
		    }
		    if (!link.getTarget().equalsIgnoreCase(thisFrameName))
			tableLine(c, "Aktion", "Steuert anderen Frame", "colors/blank.gif", "F0FFFF");
		}
    }

    private void addFormatInfo(Connection c) throws IOException {
	// format info
	String mimeType = toNode.getMimeType();
	// HTML types, and types whose description is missing or empty, add no line; an empty table
	// entry thus hides a known type.
	if (mimeType != null && !mimeType.equals("null") &&
	    mimeTypeDescription(mimeType).length()!=0 &&
	    mimeType.indexOf("text/html")==-1) {
	    // Each test uses indexOf > 0, so a word matches only after the first character.
	    // "application/zip" gives "Zipped" and "application/pdf" gives "Dokument". "image/gif",
	    // whose "image" sits at index 0, falls through to the final "Typ" line.
	    if (mimeType.indexOf("text")>0)
		tableLine(c, "Text", mimeTypeDescription(mimeType), "plaintext.gif");
	    else if (mimeType.indexOf("zip")>0)
		tableLine(c, "Zipped", mimeTypeDescription(mimeType), "compress.gif");
	    else if (mimeType.indexOf("image")>0)
		tableLine(c, "Bild", mimeTypeDescription(mimeType), "eye.gif");
	    else if (mimeType.indexOf("model")>0)
		tableLine(c, "Modell", mimeTypeDescription(mimeType), "vrmodel.gif");
	    else if (mimeType.indexOf("video")>0)
		tableLine(c, "Video", mimeTypeDescription(mimeType), "video.gif");
	    else if (mimeType.indexOf("audio")>0)
		tableLine(c, "Audio", mimeTypeDescription(mimeType), "sound.gif");
	    else if (mimeType.indexOf("pdf")>0)
		tableLine(c, "Dokument", mimeTypeDescription(mimeType), "pdf.gif");
	    else
		tableLine(c, "Typ", mimeTypeDescription(mimeType), "eye.gif");
	}
    }

    // dynamic access utilities

    private void tableLine(Connection c, String title, String text, String image) throws IOException
    {tableLine(c, title, text, image, "FFFFFF"); }

    /**
     * Wire format of one popup row: "--line", then image, title, text and background colour as
     * six-digit hex without "#", in exactly this order.
     */
    private void tableLine(Connection c, String title, String text, String image, String color) throws IOException {
	c.write("--line");
	c.write(image);
	c.write(title);
	c.write(text);
	c.write(color);
    }

    /**
     * Escapes a value for use inside a quoted SQL string literal.
     */
    private static String escapeSql(String value) {
	// A null value passes through and is then concatenated into the query as the text "null".
	if (value == null) return null;
	// Backslashes are doubled before quotes are escaped, so the backslash put in front of a quote
	// is not doubled again. Example: O'Neil becomes O\'Neil and a\b becomes a\\b.
	return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Take all occurrences of a specified character string in a parent string
     * and replace it with a specified replacement string.
     */
    public static String stringReplace(String source, 
				       String search, 
				       String replace) {
	String returnString = "";
	String origSource = new String(source);
	// The search string must not be empty, since indexOf("") stays at 0 and the loop would not
	// advance.
	int spot = source.indexOf(search);

	if(spot > -1){
	} else{
	  returnString = source;
	}

	while (spot > -1) {
	  if(spot == source.length() + 1){
	    returnString = returnString.concat(source.substring(0,source.length() - 1).concat(replace));
	    source = "";
	  } else if(spot > 0){
		  returnString = returnString.concat(source.substring(0,spot).concat(replace));
		  source = source.substring(spot + search.length(), source.length());
		}
		else{
		  returnString = returnString.concat(replace);
		  source = source.substring(spot + search.length(), source.length());
		}
	  spot = source.indexOf(search);
	}
	//get any remaining chunks
	if(!source.equals(origSource)){
	  returnString = returnString.concat(source);
	} 
	return returnString;
	}// End Replace function

	/**
	 * Take all occurrences of a specified character string in a parent string
	 * and replace it with a specified replacement string.
	 * This function ignores the case of the search string.
	 */
	public static String stringReplaceIgnoreCase(String source, 
				       String search, 
				       String replace) {
	String returnString = "";
	String origSource = new String(source);
	// Convert to a base string.
	// This effectively removes case effects.
	search = search.toLowerCase();
	// Matching runs on a lowercased copy, but the offsets cut the original, which assumes
	// lowercasing keeps the length. Example: "HomePage of Foo" searched for "Homepage" gives " of
	// Foo".
	int spot = source.toLowerCase().indexOf(search);

	if(spot > -1){
	} else{
	  returnString = source;
	}

	while (spot > -1) {
	  if(spot == source.length() + 1){
	    returnString = returnString.concat(source.substring(0,source.length() - 1).concat(replace));
	    source = "";
	  } else if(spot > 0){
		  returnString = returnString.concat(source.substring(0,spot).concat(replace));
		  source = source.substring(spot + search.length(), source.length());
		}
		else{
		  returnString = returnString.concat(replace);
		  source = source.substring(spot + search.length(), source.length());
		}
	  spot = source.toLowerCase().indexOf(search);
	}
	//get any remaining chunks
	if(!source.equals(origSource)){
	  returnString = returnString.concat(source);
	} 
	return returnString;
	}// End stringReplaceIgnoreCase function

    /**
     * Descriptions for mime types, in plain text.
     *
     */
    private static Hashtable mimeTypeTable = new Hashtable();

    static {
	mimeTypeTable.put(new String("application/excel"),                         new String("Microsoft Excel Tabelle"));
	mimeTypeTable.put(new String("application/mac-binhex40"),                  new String("Macintosh Compressed File (Binhex)"));
	mimeTypeTable.put(new String("application/pdf"),                           new String("Adobe Acrobat Dokument (pdf)"));
	mimeTypeTable.put(new String("application/zip"),                           new String("ZIP-Komprimierte Datei"));
	mimeTypeTable.put(new String("image/gif"),                                 new String("Graphik (gif)"));
	mimeTypeTable.put(new String("image/jpeg"),                                new String("Graphik (jpeg)"));
	mimeTypeTable.put(new String("image/png"),                                 new String("Graphik (png)"));
	mimeTypeTable.put(new String("application/msword"),                        new String("Microsoft Word Dokument"));
	mimeTypeTable.put(new String("application/octet-stream"),                  new String("Daten"));   // generic binary file - usually a binary file.
	mimeTypeTable.put(new String("application/java-vm"),                       new String("Java Programm"));
	mimeTypeTable.put(new String("application/pgp"),                           new String("Pretty Good Privacy (PGP) Schl\u00fcssel"));     // encoded encrypted file, keys
	mimeTypeTable.put(new String("application/postscript"),                    new String("Postscript-Datei"));
	mimeTypeTable.put(new String("application/powerpoint"),                    new String("Microsoft Powerpoint Pr\u00e4sentation"));
	mimeTypeTable.put(new String("application/rtf"),                           new String("Rich Text Format Datei (rtf)"));
	mimeTypeTable.put(new String("application/x-perl"),                        new String("Dynamisch erstelltes Web Dokument"));
	mimeTypeTable.put(new String("application/x-sh"),                          new String("Dynamisch erstelltes Web Dokument"));
	mimeTypeTable.put(new String("application/wordperfect5.1"),                new String("Word Perfect Document"));
	mimeTypeTable.put(new String("application/x-cdlink"),                      new String(""));
	mimeTypeTable.put(new String("application/x-compress"),                    new String("Komprimierte Datei (Unix)"));  // Unix System V
	mimeTypeTable.put(new String("application/x-cpio"),                        new String(""));
	mimeTypeTable.put(new String("application/x-csh"),                         new String(""));        // Unix C Shell
	mimeTypeTable.put(new String("application/x-debian-package"),              new String(""));
	mimeTypeTable.put(new String("application/x-director"),                    new String(""));  // Macromedia Director
	mimeTypeTable.put(new String("application/x-dvi"),                         new String(""));
	mimeTypeTable.put(new String("application/x-gtar"),                        new String("Komprimiertes Archiv (Unix)"));   // Unix GNU Tar
	mimeTypeTable.put(new String("application/x-gzip"),                        new String("Komprimierte Datei (Unix, gzip)"));  // Unix GNU Zip
	mimeTypeTable.put(new String("application/x-hdf"),                         new String(""));
	mimeTypeTable.put(new String("application/x-httpd-php"),                   new String("Dynamisch erstelltes Dokument"));
	mimeTypeTable.put(new String("application/x-JavaScript"),                  new String("JavaScript Programm"));
	mimeTypeTable.put(new String("application/x-latex"),                       new String("Latex Dokument"));
	mimeTypeTable.put(new String("application/x-mif"),                         new String(""));           // FrameMaker
	mimeTypeTable.put(new String("application/x-msdos-program"),               new String("Ausf\u00fchrbares Programm (PCs/Windows)"));
	mimeTypeTable.put(new String("application/x-netcdf"),                      new String(""));
	mimeTypeTable.put(new String("application/x-netcdf"),                      new String(""));
	mimeTypeTable.put(new String("application/x-stuffit"),                     new String(""));
	mimeTypeTable.put(new String("application/x-tar"),                         new String("Unix Archiv (tar)"));
	mimeTypeTable.put(new String("application/x-tcl"),                         new String("TCL Programm"));
	mimeTypeTable.put(new String("application/x-tex"),                         new String("TEX Dokument"));
	mimeTypeTable.put(new String("application/x-texinfo"),                     new String(""));
	mimeTypeTable.put(new String("application/x-troff-man"),                   new String("Unix manual pages file"));
	mimeTypeTable.put(new String("application/x-troff-me"),                    new String(""));
	mimeTypeTable.put(new String("application/x-troff-ms"),                    new String(""));
	mimeTypeTable.put(new String("application/x-ustar"),                       new String(""));
	mimeTypeTable.put(new String("application/x-wais-source"),                 new String("Source File"));
	mimeTypeTable.put(new String("audio/basic"),                               new String("Audio file"));           // SUN soundfile
	mimeTypeTable.put(new String("audio/midi"),                                new String("Audio file (midi)"));
	mimeTypeTable.put(new String("audio/mpeg"),                                new String("Audio file (mp3)"));
	mimeTypeTable.put(new String("audio/x-aiff"),                              new String("Audio file"));         // Apple soundfile
	mimeTypeTable.put(new String("audio/x-pn-realaudio"),                      new String("Realaudio Datei"));
	mimeTypeTable.put(new String("audio/x-wav"),                               new String("Audio Datei (wav)"));
	mimeTypeTable.put(new String("image/ief"),                                 new String("Graphik (ief)"));                   // Image Exchange Format
	mimeTypeTable.put(new String("image/tiff"),                                new String("Graphik (tiff)"));
	mimeTypeTable.put(new String("image/x-cmu-raster"),                        new String(""));
	mimeTypeTable.put(new String("image/x-portable-anymap"),                   new String(""));
	mimeTypeTable.put(new String("image/x-portable-bitmap"),                   new String(""));
	mimeTypeTable.put(new String("image/x-portable-graymap"),                  new String(""));
	mimeTypeTable.put(new String("image/x-portable-pixmap"),                   new String(""));
	mimeTypeTable.put(new String("image/x-rgb"),                               new String(""));
	mimeTypeTable.put(new String("image/x-xbitmap"),                           new String(""));
	mimeTypeTable.put(new String("image/x-xpixmap"),                           new String(""));
	mimeTypeTable.put(new String("image/x-xwindowdump"),                       new String(""));
	mimeTypeTable.put(new String("model/iges"),                                new String(""));
	mimeTypeTable.put(new String("model/iges"),                                new String(""));
	mimeTypeTable.put(new String("model/mesh"),                                new String(""));
	mimeTypeTable.put(new String("model/vrml"),                                new String("3D world (VRML)"));
	mimeTypeTable.put(new String("text/css"),                                  new String("Style Definition (CSS)"));
	mimeTypeTable.put(new String("text/html"),                                 new String("Wold Wide Web Document"));
	mimeTypeTable.put(new String("text/plain"),                                new String("Plain Text Document"));
	mimeTypeTable.put(new String("text/richtext"),                             new String("Rich Text Format"));
	mimeTypeTable.put(new String("text/tab-separated-values"),                 new String("Text file"));
	mimeTypeTable.put(new String("text/x-setext"),                             new String(""));
	mimeTypeTable.put(new String("text/x-sgml"),                               new String("SGML file"));   // SGML documents
	mimeTypeTable.put(new String("text/x-vCalendar"),                          new String(""));
	mimeTypeTable.put(new String("text/x-vCard"),                              new String(""));
	mimeTypeTable.put(new String("text/xml"),                                  new String("XML file"));     // XML documents
	mimeTypeTable.put(new String("video/dl"),                                  new String("Video file"));        // dl animation file
	mimeTypeTable.put(new String("video/fli"),                                 new String("Video file"));           // fli animation file
	mimeTypeTable.put(new String("video/gl"),                                  new String("Video file"));            // gl animation file
	mimeTypeTable.put(new String("video/mpeg"),                                new String("Video file (mpeg)"));
	mimeTypeTable.put(new String("video/quicktime"),                           new String(""));
	mimeTypeTable.put(new String("video/x-msvideo"),                           new String("Microsoft video file"));
	mimeTypeTable.put(new String("video/x-sgi-movie"),                         new String(""));
	mimeTypeTable.put(new String("x-conference/x-cooltalk"),                   new String(""));
    }

    /**
     * Exact, case-sensitive lookup. Null or unlisted types give "".
     */
    private String mimeTypeDescription(String type) {
	String description = "";
	if (type!=null) description = (String) mimeTypeTable. get(type);
	   if (description == null) description = "";
       return description;
    }

    // status descriptions
    // Initialize a hash table of descriptions.
    private static Hashtable statusTable;

    static {
    statusTable = new Hashtable();
    statusTable.put(new String(""),
      new String(""));
    statusTable.put(new String("-1"),
      new String(""));
    statusTable.put(new String("100"),
      new String(""));
    statusTable.put(new String("101"),
      new String(""));
    statusTable.put(new String("200"),
      new String(""));
    statusTable.put(new String("201"),
      new String(""));
    statusTable.put(new String("202"),
      new String(""));
    statusTable.put(new String("203"),
      new String(""));
    statusTable.put(new String("204"),
      new String(""));
    statusTable.put(new String("205"),
      new String(""));
    statusTable.put(new String("206"),
      new String(""));
    statusTable.put(new String("300"),
      new String(""));
    statusTable.put(new String("301"),
      new String(""));
    statusTable.put(new String("302"),
      new String(""));
    statusTable.put(new String("303"),
      new String(""));
    statusTable.put(new String("304"),
      new String("Dokument wurde seit letztem Besuch nicht ge\u00e4ndert"));
    statusTable.put(new String("305"),
      new String(""));
    statusTable.put(new String("400"),
      new String("Server Name unbekannt."));
    statusTable.put(new String("401"),
      new String("Zugriff nicht gestattet"));
    statusTable.put(new String("402"),
      new String("Zugriff kostenpflichtig"));
    statusTable.put(new String("403"),
      new String("Zugriff zum Dokument verweigert."));
    statusTable.put(new String("404"),
      new String("Dokument existiert nicht (mehr)!"));
    statusTable.put(new String("405"),
      new String("Error"));
    statusTable.put(new String("406"),
      new String("Error"));
    statusTable.put(new String("407"),
      new String("Error"));
    statusTable.put(new String("408"),
      new String("Timeout der Anfrage: Server antwortet nicht."));
    statusTable.put(new String("409"),
      new String("Error"));
    statusTable.put(new String("410"),
      new String("Error"));
    statusTable.put(new String("411"),
      new String("Error"));
    statusTable.put(new String("412"),
      new String("Error"));
    statusTable.put(new String("413"),
      new String("Error"));
    statusTable.put(new String("414"),
      new String("Error"));
    statusTable.put(new String("415"),
      new String("Error"));
    statusTable.put(new String("500"),
      new String("Interner Server-Fehler"));
    statusTable.put(new String("501"),
      new String("Interner Server-Fehler"));
    statusTable.put(new String("502"),
      new String("Interner Server-Fehler"));
    statusTable.put(new String("503"),
      new String("Interner Server-Fehler"));
    statusTable.put(new String("504"),
      new String("Interner Server-Fehler"));
    statusTable.put(new String("505"),
      new String("Interner Server-Fehler: Browser nicht unterst\u00fctzt."));
    }

    /**
     * A null status gives "" and an unlisted one the fallback text. Empty entries mean no status
     * line.
     */
    private String statusDescription(String status) {
    String description = "";
    if (status!=null) description = (String) statusTable.get(status);
    if (description == null) description = "Unknown status of page!";
      return description;
    }



}
