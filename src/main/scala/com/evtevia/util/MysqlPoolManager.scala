/*
 * Keeps one c3p0 MySQL pool per JVM, built when the object is first touched, so each Spark
 * executor builds its own pool; the JDBC URL can be overridden through the mysql.url system
 * property.
 */
package com.evtevia.util

import java.sql.Connection

import com.mchange.v2.c3p0.ComboPooledDataSource

object MysqlPoolManager {
  var mysqlManager: MysqlPool = _

  class MysqlPool extends Serializable {
    private val cpds: ComboPooledDataSource = new ComboPooledDataSource(true)

    cpds.setDriverClass("com.mysql.cj.jdbc.Driver")
    cpds.setUser("root")
    cpds.setPassword("<password>")
    cpds.setJdbcUrl(System.getProperty("mysql.url", "jdbc:mysql://db.example:35652/ycdata"))

    def getConnection: Connection = {
      cpds.getConnection
    }

    /**
     * Shuts down the whole pool rather than releasing a single borrowed connection.
     */
    def closeConnection: Unit = {
      cpds.close()
    }
  }

  // create the shared pool once when the object is initialized
  synchronized {
    if (mysqlManager == null) {
      mysqlManager = new MysqlPool()
    }
    mysqlManager
  }
}
