# Stand-in for the app's cloud API (no server here): listens on loopback and keeps, in memory, what the app sends it.
# It answers (the boot-screen ads are in ads.py):
#   GET  .../account/api/v3/account/termVersion              the privacy-terms version (--term-version)
#   POST .../account/api/v1/account/verify/sendPhoneVerifyCode  a new 6-digit code for the phone, put in the outbox
#                                                            (not for a registered phone, unless type 2: a reset)
#   POST .../beltetix/api/v1/account/user                    registration: the code sent to the phone (or one that
#                                                            check/verifyCode found right), a login name not taken;
#                                                            with no nickName but the login name (the app sends its
#                                                            encrypted login as both) the cloud names it user<id>
#   POST .../login                                           login (form): the session, or 65541 for a wrong password
#   GET  .../beltetix/api/v1/account/user/<id>               the profile of an account (needs the session cookie)
#   GET  .../logout                                          ends the session
#   GET  /stand-in/outbox                                    the text messages the cloud would have sent (codes)
#   GET  /stand-in/logins                                    the account id of each login, in order
# Names, phone numbers and passwords arrive as the app encrypts them and are kept and compared as given.
# The other areas of the API are in the files beside this one, one area a file (address.py, ...): each defines
# route(req, cloud), which answers (status, body) for the requests of its area or None; they are loaded at start.
# Anything that no area answers gets the API's error envelope with code 404, so the app takes its "no data" path.
# Each request is logged.
#
#   python3 stubs/cloud/cloud_stand_in.py [--port 18731] [--term-version 1]
#
# The app reaches it through its own settings: the server strings in src/main/res/values/strings.xml
# (vyou_server_api_pre_release_http(s), server_micor_api_pre_release_http(s), ...) and the optional override file
# <external files dir>/cacheRoot/config.info (server_api_pre_http, server_api_pre_https, ...).
import argparse
import importlib
import json
import os
import re
import secrets
import sys
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit


def envelope(code, info):
    return {"error_code": code, "error_info": info}


class Cloud:
    """The accounts, sessions and sent codes of this run; the areas keep their own data on it too."""

    envelope = staticmethod(envelope)

    def __init__(self):
        self.lock = threading.Lock()
        self.accounts = {}      # id -> account (the fields as the app sent them)
        self.by_login = {}      # login name -> id
        self.codes = {}         # phone -> code not used yet
        self.sessions = {}      # session id -> account id
        self.outbox = []        # {"to": phone, "text": code}
        self.logins = []        # the account id of each login
        self.verified = {}      # code -> phone: codes that check/verifyCode found right, until used (account_changes.py)
        self.next_id = 1

    def profile(self, a):
        return {"id": a["id"], "name": a["nickName"], "loginName": a["loginName"], "phoneNo": a["phoneNo"],
                "temporaryContact": a["phoneNo"], "email": a["email"], "sex": a.get("sex", 0),
                "des": a.get("des", ""), "coverPath": a.get("coverPath", ""), "status": 0, "points": 0,
                "pointsObj": {"id": a["id"], "totalPoints": 0, "lastSyncPoints": 0, "lastWeekPoints": 0,
                              "curWeekPoints": 0, "curWeekSort": 0}}


CLOUD = Cloud()
AREAS = []      # the modules beside this file that define route(req, cloud)


class Request:
    """What an area reads of a request: the method, path (no query), query, body, raw bytes and the session's account."""

    def __init__(self, command, path, query, body, raw, headers, user):
        self.command, self.path, self.query, self.body = command, path, query, body
        self.raw, self.headers, self.user = raw, headers, user


def load_areas():
    sys.dont_write_bytecode = True
    here = os.path.dirname(os.path.abspath(__file__))
    sys.path.insert(0, here)
    for name in sorted(os.listdir(here)):
        if name.endswith(".py") and name != os.path.basename(__file__):
            module = importlib.import_module(name[:-3])
            if hasattr(module, "route"):
                AREAS.append(module)


class CloudHandler(BaseHTTPRequestHandler):
    term_version = 1
    protocol_version = "HTTP/1.1"

    def _body(self):
        n = int(self.headers.get("Content-Length") or 0)
        raw = self.raw = self.rfile.read(n) if n > 0 else b""
        kind = self.headers.get("Content-Type") or ""
        if "x-www-form-urlencoded" in kind:
            return {k: v[0] for k, v in parse_qs(raw.decode("utf-8")).items()}
        if kind and "json" not in kind and not kind.startswith("text/"):
            return {}       # a file sent with its own type (multipart, an image, a video, a zip, ...) is kept in raw
        try:
            body = json.loads(raw.decode("utf-8")) if raw else {}
            return body if isinstance(body, dict) else None
        except ValueError:
            # a JSON body that doesn't parse is refused; a text file put (a GPS track) is kept in raw
            return {} if self.command == "PUT" else None

    def _session_user(self):
        m = re.search(r"JSESSIONID=([0-9a-f]+)", self.headers.get("Cookie") or "")
        return CLOUD.sessions.get(m.group(1)) if m else None

    def _reply(self, status, obj, headers=None):
        # A bytes body (a stored file) goes out as it is, with the headers that the area gives.
        raw = isinstance(obj, bytes)
        data = obj if raw else json.dumps(obj).encode("utf-8")
        self.send_response(status)
        headers = dict(headers or {})
        headers.setdefault("Content-Type", "application/octet-stream" if raw else "application/json;charset=UTF-8")
        for k, v in headers.items():
            self.send_header(k, v)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(data)
        shown = "%d bytes" % len(data) if raw else data.decode("utf-8")
        sys.stdout.write("cloud: %s %s -> %d %s\n" % (self.command, self.path, status, shown))
        sys.stdout.flush()

    def _route(self):
        self.raw = b""
        parts = urlsplit(self.path)
        path = parts.path.rstrip("/")
        body = self._body() if self.command in ("POST", "PUT") else {}
        if body is None:
            return self._reply(400, envelope(400, "request body is not JSON"))
        if self.command == "GET" and path.endswith("/account/api/v3/account/termVersion"):
            # The terms version that a user agrees to; the app stores it and asks again when it grows.
            return self._reply(200, envelope(0, {"version": self.term_version}))
        with CLOUD.lock:
            answer = self._account(path, body)
            if answer is None:
                req = Request(self.command, path, {k: v[0] for k, v in parse_qs(parts.query).items()}, body,
                              self.raw, self.headers, self._session_user())
                for area in AREAS:
                    answer = area.route(req, CLOUD)
                    if answer is not None:
                        break
        if answer is not None:
            return self._reply(*answer)
        return self._reply(404, envelope(404, "not served by the stand-in: " + path))

    def _account(self, path, body):
        c = CLOUD
        if self.command == "POST" and path.endswith("/account/api/v1/account/verify/sendPhoneVerifyCode"):
            phone = body.get("phone") or ""
            if not phone:
                return 400, envelope(400, "phone missing")
            registered = any(a["phoneNo"] == phone for a in c.accounts.values())
            if not registered or body.get("type") == 2:     # type 2: the code to reset a password
                c.codes[phone] = "%06d" % secrets.randbelow(1000000)
                c.outbox.append({"to": phone, "text": c.codes[phone]})
            return 200, envelope(0, {"hasRegistered": 1 if registered else 0})
        if self.command == "POST" and path.endswith("/beltetix/api/v1/account/user"):
            login, password, phone = body.get("loginName"), body.get("plainPassword"), body.get("phoneNo") or ""
            if not login or not password:
                return 400, envelope(400, "loginName and plainPassword are needed")
            if login in c.by_login:
                return 400, envelope(65537, "account exists")
            if not body.get("vcode") or (c.codes.get(phone) != body.get("vcode") and body.get("vcode") not in c.verified):
                return 400, envelope(65539, "verify code wrong")
            c.codes.pop(phone, None)
            c.verified.pop(body["vcode"], None)
            nick = body.get("nickName")
            a = {"id": c.next_id, "loginName": login, "password": password, "phoneNo": phone,
                 "nickName": nick if nick and nick != login else "user%d" % c.next_id, "email": body.get("email") or "",
                 "language": body.get("language") or ""}
            c.next_id += 1
            c.accounts[a["id"]] = a
            c.by_login[login] = a["id"]
            return 200, {k: v for k, v in a.items() if k != "password"}
        if self.command == "POST" and path.endswith("/login"):
            uid = c.by_login.get(body.get("username"))
            if uid is None or c.accounts[uid]["password"] != body.get("password"):
                return 400, envelope(65541, "wrong login name or password")
            session = secrets.token_hex(16)
            c.sessions[session] = uid
            c.logins.append(uid)
            return 200, {"error_code": 0, "error_info": json.dumps({"session": session}), "user_id": str(uid),
                         "system_time": int(time.time() * 1000), "session_timeout": "1800"}
        m = re.search(r"/beltetix/api/v1/account/user/(\d+)$", path)
        if self.command == "GET" and m:
            if self._session_user() is None:
                return 401, envelope(629144, "no session")
            a = c.accounts.get(int(m.group(1)))
            if not a:
                return 404, envelope(404, "no such user")
            shown = c.profile(a)
            for area in AREAS:     # what an area adds to a profile as the logged-on user sees it
                shown.update(area.profile(c, self._session_user(), a["id"]) if hasattr(area, "profile") else {})
            return 200, shown
        if self.command == "GET" and path.endswith("/logout"):
            m = re.search(r"JSESSIONID=([0-9a-f]+)", self.headers.get("Cookie") or "")
            if m:
                c.sessions.pop(m.group(1), None)
            return 200, envelope(0, "logged out")
        if self.command == "GET" and path == "/stand-in/outbox":
            return 200, {"messages": c.outbox}
        if self.command == "GET" and path == "/stand-in/logins":
            return 200, {"logins": c.logins}
        return None

    def do_GET(self):
        self._route()

    def do_POST(self):
        self._route()

    def do_PUT(self):
        self._route()

    def do_DELETE(self):
        self._route()

    def log_message(self, fmt, *args):
        pass


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument("--port", type=int, default=18731)
    ap.add_argument("--term-version", type=int, default=1)
    a = ap.parse_args()
    CloudHandler.term_version = a.term_version
    load_areas()
    srv = ThreadingHTTPServer(("127.0.0.1", a.port), CloudHandler)
    srv.daemon_threads = True
    print("cloud stand-in listening on http://127.0.0.1:%d" % srv.server_address[1], flush=True)
    try:
        srv.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
