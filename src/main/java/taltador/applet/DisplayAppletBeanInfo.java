package taltador.applet;

/**
 * Declares no members and extends nothing, so it adds no bean metadata.
 */
public class DisplayAppletBeanInfo {}
