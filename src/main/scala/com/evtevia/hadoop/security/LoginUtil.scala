/*
 * Logs the JVM in to Kerberos from a keytab, setting the krb5 config path before Hadoop takes the
 * configuration and logs in.
 */
package com.evtevia.hadoop.security

import org.apache.hadoop.conf.Configuration
import org.apache.hadoop.security.UserGroupInformation

object LoginUtil {
  def login(userPrincipal: String, userKeytabPath: String, krb5ConfPath: String, conf: Configuration): Unit = {
    System.setProperty("java.security.krb5.conf", krb5ConfPath)
    UserGroupInformation.setConfiguration(conf)
    UserGroupInformation.loginUserFromKeytab(userPrincipal, userKeytabPath)
  }
}
