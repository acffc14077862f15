package com.sun.ams;

/**
 * getSuites(int) filters by an OR of SuiteInfo ST_ bits, for example ST_APPLICATION | ST_LINK = 5.
 * getSuiteInfo throws NullPointerException for a null name or vendor. setStatusListener takes one
 * listener rather than adding to a list.
 */
public interface SuiteStoreManager {

  /**
   * Obtains the system library suites
   * of the proper type, if there is any installed or available on the underlying
   * OS.
   *
   * @return the array of LibSuite objects representing the Library Suites.
   */
  public LibSuite[] getLibSuites();

  /**
   * Obtains the array of AppSuite objects
   * of the proper type, if there is any installed or available on the underlying
   * OS.
   *
   * @return the array of AppSuite objects representing the Application Suites.
   */
  public AppSuite[] getAppSuites();

  /**
   * Obtains the array of links
   * of the proper type, if there is any installed or available on the underlying
   * OS.
   *
   * @return the array of SuiteInfo objects representing the links.
   */
  public SuiteInfo[] getLinkSuites();

  /**
   * Obtains MIDlet Suites
   * of the proper type, if there is any installed or available on the underlying
   * OS.
   *
   * @param type the filter for types. Basically the SuiteInfoType constants
   *             that can be explicitly defined and thus supported can be OR-ed
   *             to create value for type.
   * @return the array of SuiteInfo objects representing the suites.
   */
  public SuiteInfo[] getSuites(int type);

  /**
   * Gets info interface to the Suite.
   *
   * @return SuiteInfo such that suite has 'name' and vendor equal to 'vendor'
   *
   * @param name value of name attribute to match
   * @param vendor value of vendor attribute to match
   *
   * @throws NullPointerException if name or vendor is null
   */
  public SuiteInfo getSuiteInfo(String name,
                                String vendor);

  /**
   * Sets the status listener to be notified about the changes in the
   * suite store and events happening in it.
   *
   * @param listener that should be notified on any status update performed
   *  in the suite store implementation by the actions performed in a
   *  suite partition
   */
  public void setStatusListener(SuiteStoreListener listener);
}
