/*
 * Writes a DataFrame into a MySQL table: insert builds one statement with a placeholder per
 * column, and each Spark partition borrows a pooled connection, binds each row by position,
 * executes one batch and commits once.
 */
package com.evtevia.util

import org.apache.spark.sql.DataFrame
import org.apache.spark.sql.types.StringType

object MysqlUtil {

  /**
    * 将dataframe保存到mysql中
    *
    * @param tableName 表名
    * @param df        dataframe
    */
  def insert(tableName: String, df: DataFrame) = {
    val cols = df.columns;
    // No column list is given, so the DataFrame's column order must match the table's; three
    // columns give "insert into t values (?,?,?)".
    var sql = "insert into " + tableName + " values (";
    for (i <- 1 to cols.length) {
      sql += "?";
      if (i != cols.length) {
        sql += ",";
      }
    }
    sql += ")";
    //记录每一列中具体的数据类型
    val dataTypes = df.schema.fields.map(x => x.dataType)

    //对于每一个分区的数据进行操作
    df.foreachPartition(partitionRecords => {
      val conn = MysqlPoolManager.mysqlManager.getConnection
      // With autocommit off, the partition's whole batch is one transaction, committed only after
      // executeBatch returns.
      conn.setAutoCommit(false)
      val statement = conn.prepareStatement(sql)
      try {
        partitionRecords.foreach(record => {
          //获取每一行中每个字段的值
          for (i <- 1 to cols.length) {
            val dataType = dataTypes(i - 1)
            //通过模式匹配 对特定类型的字段进行特定的处理
            dataType match {
              case _: StringType => statement.setString(i, record.getAs[String](i - 1))
              case _ => statement.setObject(i, record.get(i - 1))
            }
          }
          statement.addBatch()
        })
        statement.executeBatch()
        conn.commit()
      } finally {
        //关闭资源
        statement.close()
        conn.close()
      }
    })
  }
}
