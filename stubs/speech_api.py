#!/usr/bin/env python3
"""Stand-in for the speech and dialogue API (not the real service): token, dialogue chat and
speech recognition, on 127.0.0.1. Replies are made from the request: the token names the client
id, chat says the query back, recognition reports what it received.
Usage: python3 stubs/speech_api.py [port]   (default 18080)"""
import json
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse


class Handler(BaseHTTPRequestHandler):
    def reply(self, body):
        data = json.dumps(body, ensure_ascii=False).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json;charset=UTF-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        url = urlparse(self.path)
        query = parse_qs(url.query)
        if url.path == "/oauth/2.0/token":
            client = query.get("client_id", [""])[0]
            if not client:
                return self.reply({"error": "invalid_client", "error_description": "unknown client id"})
            return self.reply({"access_token": "token-" + client, "expires_in": 2592000,
                               "scope": "audio_voice_assistant_get audio_tts_post"})
        self.send_error(404)

    def do_POST(self):
        url = urlparse(self.path)
        query = parse_qs(url.query)
        body = self.rfile.read(int(self.headers.get("Content-Length", 0)))
        if url.path == "/rpc/2.0/unit/service/v3/chat":
            params = json.loads(body or b"{}")
            said = (params.get("request") or {}).get("query", "")
            return self.reply({"error_code": 0, "error_msg": "", "result": {
                "version": params.get("version"), "service_id": params.get("service_id"),
                "session_id": params.get("session_id") or "session-1", "log_id": params.get("log_id"),
                "responses": [{"status": 0, "msg": "ok", "actions": [{"action_id": "echo", "say": said, "type": "satisfy"}]}]}})
        if url.path == "/server_api":
            if not query.get("token", [""])[0]:
                return self.reply({"err_no": 3302, "err_msg": "authentication failed"})
            kind = self.headers.get("Content-Type", "")
            return self.reply({"err_no": 0, "err_msg": "success.", "sn": "1",
                               "result": ["received %d bytes of %s" % (len(body), kind)]})
        self.send_error(404)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 18080
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
