// Stand-in for SQLCipher (net.sqlcipher.database.SQLiteStatement) : a compiled statement, handed on to the platform SQLite.
package net.sqlcipher.database;

/**
 * Wraps an android.database.sqlite.SQLiteStatement (e.g. from SQLiteDatabase.compileStatement);
 * every call goes to it unchanged.
 */
public class SQLiteStatement extends SQLiteProgram {

    private final android.database.sqlite.SQLiteStatement statement;

    public SQLiteStatement(android.database.sqlite.SQLiteStatement statement) {
        super(statement);
        this.statement = statement;
    }

    public void execute() {
        statement.execute();
    }

    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    public long executeInsert() {
        return statement.executeInsert();
    }

    public long simpleQueryForLong() {
        return statement.simpleQueryForLong();
    }

    public String simpleQueryForString() {
        return statement.simpleQueryForString();
    }
}
