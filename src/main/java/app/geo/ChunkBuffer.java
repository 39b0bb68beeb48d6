/*
 * Extends AccountData with three constructors that choose a backing store, wrap a parser, or start
 * at end-of-input, and returns itself from self().
 */
package app.geo;

import app.firebase.PushActionParser;

import cache.ObjectCache;

import data.AccountData;

import pool.ObjectPool;

import tokens.Token;

public final class ChunkBuffer extends AccountData {

    public ChunkBuffer(int i) {
        // Mode 1 selects a 16-slot ObjectCache. Any other value, such as 0 or 2, selects a 16-slot
        // ObjectPool.
        super(i != 1 ? new ObjectPool(16) : new ObjectCache(16), 4);
    }

    public ChunkBuffer(PushActionParser pushActionParser, int i) {
        super(pushActionParser);
    }

    public ChunkBuffer() {
        this.token = Token.EOF;
    }

    @Override // data.AccountData
    public AccountData self() {
        return this;
    }
}
