/*
 * Builds a WsonrpcClient from a fluent Config. Each setter returns the same Config, so calls chain
 * in any order, and client(url) reads the values at the moment the client is built. Unset values
 * keep the defaults below.
 */
package cn.galritra.jsonrpc.client;

import cn.galritra.jsonrpc.json.JsonImplementor;
import cn.galritra.jsonrpc.json.support.gson.GsonImplementor;

import java.net.URI;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Entry point: {@code Wsonrpc.config().executor(..).json(..)....client(url)}.
 */
public class Wsonrpc {
    private Wsonrpc() {
    }

    public static Config config() {
        return new Config();
    }

    public static class Config {
        /**
         * The default decodes replies inline on the socket's own thread.
         */
        Executor executor = Runnable::run;
        JsonImplementor json = new GsonImplementor();
        /**
         * Left at 0, keep-alive pings are off.
         */
        int heartbeatSeconds;
        /**
         * With the defaults the waits run 5, 10, 20, 30, 30 … seconds.
         */
        int reconnectInitialSeconds = 5;
        int reconnectMaxSeconds = 30;
        int reconnectFactor = 2;
        /**
         * Used both for the socket's connect timeout and for the blocking wait in open().
         */
        int timeoutMillis = 2000;

        /**
         * Replies are decoded on this executor.
         */
        public Config executor(ExecutorService executor) {
            this.executor = executor;
            return this;
        }

        public Config json(JsonImplementor json) {
            this.json = json;
            return this;
        }

        /**
         * Interval of the keep-alive pings; a connection whose pongs stop is closed. 0 turns them off.
         */
        public Config heartbeatSeconds(int heartbeatSeconds) {
            this.heartbeatSeconds = heartbeatSeconds;
            return this;
        }

        /**
         * After an unexpected drop, reconnects after initial seconds, multiplying the wait by factor
         * after every failed attempt up to max.
         */
        public Config reconnectSeconds(int initial, int max, int factor) {
            this.reconnectInitialSeconds = initial;
            this.reconnectMaxSeconds = max;
            this.reconnectFactor = factor;
            return this;
        }

        /**
         * Connect timeout.
         */
        public Config timeoutMillis(int timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
            return this;
        }

        public WsonrpcClient client(String url) {
            return new WsonrpcClient(URI.create(url), this);
        }
    }
}
