/*
 * Checks end to end that Hive2MysqlForEnergyDay copies a three-row Hive table, including a null
 * id, into the MySQL table of the same name, reached through the mysql.url system property.
 */
package com.evtevia.bigdata.spark

import java.sql.DriverManager

import org.apache.spark.sql.SparkSession
import org.junit.Assert.assertEquals
import org.junit.Test

class Hive2MysqlForEnergyDayTest {
  @Test def copiesEveryHiveRowToMysql(): Unit = {
    val conn = DriverManager.getConnection(System.getProperty("mysql.url"), "root", "")
    val statement = conn.createStatement()
    statement.execute("create table if not exists tb_daypq_h (id int, name varchar(20), pq double)")
    // Emptying the MySQL table first keeps rows from earlier runs out of the comparison.
    statement.execute("delete from tb_daypq_h")
    val spark = SparkSession.builder().master("local[2]").enableHiveSupport().getOrCreate()
    spark.sql("drop table if exists tb_daypq_h")
    spark.sql("create table tb_daypq_h (id int, name string, pq double)")
    spark.sql("insert into tb_daypq_h values (1, 'a', 10.5), (2, 'b', 20.5), (null, 'c', 30.25)")
    Hive2MysqlForEnergyDay.main(Array())
    val rs = statement.executeQuery("select id, name, pq from tb_daypq_h order by id")
    var rows = List[String]()
    while (rs.next()) rows :+= rs.getString(1) + "," + rs.getString(2) + "," + rs.getDouble(3)
    conn.close()
    // MySQL sorts NULL ids first, and getString turns them into the text null.
    assertEquals(List("null,c,30.25", "1,a,10.5", "2,b,20.5"), rows)
  }
}
