# Stand-in for the app's cloud API (no server here): listens on loopback and answers only the requests that the
# start makes (the privacy-terms version and the boot-screen ad list), as for a fresh, empty account. Anything
# else gets the API's error envelope with code 404, so the app takes its "no data" path. Each request is logged.
#
#   python3 stubs/cloud/cloud_stand_in.py [--port 18731] [--term-version 1]
#
# The app reaches it through its own settings: the server strings in src/main/res/values/strings.xml
# (vyou_server_api_pre_release_http(s), server_micor_api_pre_release_http(s), ...) and the optional override file
# <external files dir>/cacheRoot/config.info (server_api_pre_http, server_api_pre_https, ...).
import argparse
import json
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit


def envelope(code, info):
    return {"error_code": code, "error_info": info}


class CloudHandler(BaseHTTPRequestHandler):
    term_version = 1
    protocol_version = "HTTP/1.1"

    def _body(self):
        n = int(self.headers.get("Content-Length") or 0)
        raw = self.rfile.read(n) if n > 0 else b""
        try:
            return json.loads(raw.decode("utf-8")) if raw else {}
        except ValueError:
            return None

    def _reply(self, status, obj):
        data = json.dumps(obj).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json;charset=UTF-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)
        sys.stdout.write("cloud: %s %s -> %d %s\n" % (self.command, self.path, status, data.decode("utf-8")))
        sys.stdout.flush()

    def _route(self):
        path = urlsplit(self.path).path.rstrip("/")
        body = self._body() if self.command == "POST" else {}
        if body is None:
            return self._reply(400, envelope(400, "request body is not JSON"))
        if self.command == "GET" and path.endswith("/account/api/v3/account/termVersion"):
            # The terms version that a user agrees to; the app stores it and asks again when it grows.
            return self._reply(200, envelope(0, {"version": self.term_version}))
        if self.command == "POST" and path.endswith("/onroad/api/v1/ad/list"):
            # Boot-screen ads for the models and screen size sent: a fresh account has none of its own,
            # and there is no third-party ad.
            if not isinstance(body.get("models", []), list):
                return self._reply(400, envelope(400, "models must be a list"))
            return self._reply(200, envelope(0, {"thirdAds": []}))
        return self._reply(404, envelope(404, "not served by the stand-in: " + path))

    def do_GET(self):
        self._route()

    def do_POST(self):
        self._route()

    def log_message(self, fmt, *args):
        pass


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument("--port", type=int, default=18731)
    ap.add_argument("--term-version", type=int, default=1)
    a = ap.parse_args()
    CloudHandler.term_version = a.term_version
    srv = ThreadingHTTPServer(("127.0.0.1", a.port), CloudHandler)
    srv.daemon_threads = True
    print("cloud stand-in listening on http://127.0.0.1:%d" % srv.server_address[1], flush=True)
    try:
        srv.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
