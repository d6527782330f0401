#!/usr/bin/env python3
"""Stand-in for the gateway's dynamic-route source (`lanmeren.gateway.dynamic-route.url`), not a
real configuration service: GET or POST /routes answers a Result whose dataList holds the route
definitions read from a JSON file (a list of Spring Cloud Gateway RouteDefinition objects).
Usage: python3 stubs/route_source.py [port] [routes.json]   (default 18082, stubs/routes.json)"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 18082
FILE = sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(__file__), "routes.json")


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        if self.path != "/routes":
            return self.send_error(404)
        with open(FILE, encoding="utf-8") as f:
            data = json.dumps({"code": "200", "message": "success", "dataList": json.load(f)}).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    do_POST = do_GET


ThreadingHTTPServer(("127.0.0.1", PORT), Handler).serve_forever()
