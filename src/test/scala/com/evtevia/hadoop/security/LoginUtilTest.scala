package com.evtevia.hadoop.security

import java.io.File
import java.nio.file.Files

import org.apache.hadoop.conf.Configuration
import org.apache.hadoop.minikdc.MiniKdc
import org.apache.hadoop.security.UserGroupInformation
import org.junit.Assert.assertEquals
import org.junit.Test

class LoginUtilTest {
  @Test def logsInFromKeytab(): Unit = {
    val dir = Files.createTempDirectory("kdc").toFile
    val kdc = new MiniKdc(MiniKdc.createConf(), dir)
    kdc.start()
    try {
      val keytab = new File(dir, "user.keytab")
      kdc.createPrincipal(keytab, "sparkuser")
      val conf = new Configuration()
      conf.set("hadoop.security.authentication", "kerberos")
      LoginUtil.login("sparkuser", keytab.getPath, kdc.getKrb5conf.getPath, conf)
      assertEquals("sparkuser@" + kdc.getRealm, UserGroupInformation.getLoginUser.getUserName)
    } finally kdc.stop()
  }
}
