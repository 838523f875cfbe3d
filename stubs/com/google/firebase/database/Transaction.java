// Stand-in for Firebase Realtime Database's Transaction: a Handler computes a location's new value
// from its current one (see DatabaseReference.runTransaction); eh.o_2 holds its shrunk names.
package com.google.firebase.database;

public class Transaction {
    private Transaction() {
    }

    public static Result success(MutableData data) {
        return new Result(true, data);
    }

    public interface Handler {
        Result doTransaction(MutableData currentData);

        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }

    public static class Result extends eh.o_2.c_2 {
        private final boolean success;
        private final MutableData data;

        private Result(boolean success, MutableData data) {
            this.success = success;
            this.data = data;
        }

        MutableData getData() {
            return data;
        }

        boolean isSuccess() {
            return success;
        }
    }
}
