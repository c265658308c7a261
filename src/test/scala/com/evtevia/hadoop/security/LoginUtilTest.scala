/*
 * Checks that Hive2MysqlForEnergyDay.main logs in from a keytab: a MiniKdc writes a keytab and
 * krb5.conf into ./conf, and a core-site.xml on the classpath turns on Kerberos.
 */
package com.evtevia.hadoop.security

import java.io.File
import java.net.URLClassLoader
import java.nio.file.Files

import com.evtevia.bigdata.spark.Hive2MysqlForEnergyDay
import org.apache.hadoop.minikdc.MiniKdc
import org.apache.hadoop.security.UserGroupInformation
import org.apache.spark.SparkException
import org.junit.Assert.assertEquals
import org.junit.Test

class LoginUtilTest {
  @Test def mainLogsInFromKeytab(): Unit = {
    val dir = Files.createTempDirectory("kdc").toFile
    val kdc = new MiniKdc(MiniKdc.createConf(), dir)
    kdc.start()
    val conf = new File("conf")
    val loader = Thread.currentThread.getContextClassLoader
    try {
      conf.mkdir()
      kdc.createPrincipal(new File(conf, "user.keytab"), "sparkuser")
      Files.copy(kdc.getKrb5conf.toPath, new File(conf, "krb5.conf").toPath)
      // core-site.xml sits in the KDC temp directory, made visible by the class loader set next,
      // so Hadoop's Configuration picks it up.
      Files.write(new File(dir, "core-site.xml").toPath, ("<configuration><property><name>hadoop.security." +
        "authentication</name><value>kerberos</value></property></configuration>").getBytes)
      Thread.currentThread.setContextClassLoader(new URLClassLoader(Array(dir.toURI.toURL), loader))
      // With no Spark master set, main stops after the login.
      try Hive2MysqlForEnergyDay.main(Array()) catch { case _: SparkException => }
      // The login user must be the keytab's principal qualified with the KDC realm.
      assertEquals("sparkuser@" + kdc.getRealm, UserGroupInformation.getLoginUser.getUserName)
    } finally {
      // Restoring the loader and deleting conf keep later tests from seeing Kerberos settings or
      // stale files.
      Thread.currentThread.setContextClassLoader(loader)
      conf.listFiles.foreach(_.delete)
      conf.delete()
      kdc.stop()
    }
  }
}
