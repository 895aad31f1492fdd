package jalritia;

import valdenia.Plugin;

/**
 * The link popup server's start: hands its settings to LinkDataGenerator, which the RAS server
 * makes for each popup's connection.
 */
public class LinkDataPlugin extends Plugin {
    public void init() {
	LinkDataGenerator.init(this);
    }
}
