/*
 * Copies every row of the Hive table tb_daypq_h into the MySQL table of the same name as a Spark
 * job: it logs in to Kerberos if the Hadoop configuration requires it, opens a Hive-enabled
 * session, reads the table, passes it to MysqlUtil.insert, then stops the session.
 */
package com.evtevia.bigdata.spark

import java.io.File

import com.evtevia.hadoop.security.LoginUtil
import com.evtevia.util.MysqlUtil
import org.apache.hadoop.conf.Configuration
import org.apache.spark.sql.SparkSession

object Hive2MysqlForEnergyDay {
  def main(args: Array[String]): Unit = {
    val hadoopConf: Configuration = new Configuration()
    if ("kerberos".equalsIgnoreCase(hadoopConf.get("hadoop.security.authentication"))) {
      val userPrincipal = "sparkuser"
      val USER_KEYTAB_FILE = "user.keytab"
      // The login files are resolved under the working directory, as conf/krb5.conf and
      // conf/user.keytab.
      val filePath = System.getProperty("user.dir") + File.separator + "conf" + File.separator
      val krbFile = filePath + "krb5.conf"
      val userKeytabFile = filePath + USER_KEYTAB_FILE
      LoginUtil.login(userPrincipal, userKeytabFile, krbFile, hadoopConf)
    }
    val spark = SparkSession
      .builder()
      .enableHiveSupport()
      .appName("Hive2MysqlForEnergyDay")
      .getOrCreate()
    val dataFrame = spark.sql("select * from tb_daypq_h")
    MysqlUtil.insert("tb_daypq_h", dataFrame)
    spark.stop()
  }
}
