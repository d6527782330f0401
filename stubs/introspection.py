#!/usr/bin/env python3
"""Stand-in for the OAuth2 token introspection endpoint (RFC 7662), not a real authorization
server: POST /oauth2/introspect with the client's basic auth and a form field `token`. A token is
active when it is one this stand-in was started with (TOKEN=SUBJECT); the answer then carries
`sub`, `scope` and the asking `client_id`. Any other token is `{"active": false}`.
Usage: python3 stubs/introspection.py [port] TOKEN=SUBJECT ...   (default port 18081)"""
import base64
import json
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

ARGS = sys.argv[1:]
PORT = int(ARGS.pop(0)) if ARGS and ARGS[0].isdigit() else 18081
TOKENS = dict(arg.split("=", 1) for arg in ARGS)


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        auth = self.headers.get("Authorization", "")
        if self.path != "/oauth2/introspect":
            return self.send_error(404)
        if not auth.startswith("Basic "):
            return self.send_error(401)
        client = base64.b64decode(auth[6:]).decode().split(":", 1)[0]
        form = parse_qs(self.rfile.read(int(self.headers.get("Content-Length", 0))).decode())
        token = form.get("token", [""])[0]
        body = {"active": False}
        if token in TOKENS:
            body = {"active": True, "sub": TOKENS[token], "scope": "all", "client_id": client}
        data = json.dumps(body).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


ThreadingHTTPServer(("127.0.0.1", PORT), Handler).serve_forever()
