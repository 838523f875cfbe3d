#!/usr/bin/env python3
"""Builds the masterdb asset (the SQLite database MasterDbHelper.copyDatabaseFromAssets copies on
first run) from the schema in src/main/sql/masterdb.sql.

Usage: build-masterdb.py [SCHEMA_SQL [OUTPUT_DB]]
(defaults: src/main/sql/masterdb.sql and target/assets/masterdb, relative to the project root)

The database is written to a temporary file beside the output and moved in place, so a failed
build leaves no half-made asset. Its user_version is MasterDbHelper's version (4), so the helper
opens it as current and runs neither onCreate nor onUpgrade.
"""
import os
import sqlite3
import sys

# MasterDbHelper's constructor passes this version to SQLiteOpenHelper.
DATABASE_VERSION = 4


def build(schema_path, output_path):
    with open(schema_path, encoding="utf-8") as schema_file:
        schema = schema_file.read()
    os.makedirs(os.path.dirname(os.path.abspath(output_path)), exist_ok=True)
    temporary_path = output_path + ".tmp"
    if os.path.exists(temporary_path):
        os.remove(temporary_path)
    connection = sqlite3.connect(temporary_path)
    try:
        connection.executescript(schema)
        connection.execute("PRAGMA user_version = %d" % DATABASE_VERSION)
        connection.commit()
    finally:
        connection.close()
    os.replace(temporary_path, output_path)


def main(argv):
    root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
    schema_path = argv[1] if len(argv) > 1 else os.path.join(root, "src", "main", "sql", "masterdb.sql")
    output_path = argv[2] if len(argv) > 2 else os.path.join(root, "target", "assets", "masterdb")
    build(schema_path, output_path)
    print("masterdb: %s -> %s" % (schema_path, output_path))


if __name__ == "__main__":
    main(sys.argv)
