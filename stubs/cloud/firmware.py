# Cloud stand-in area (loaded by cloud_stand_in.py): firmware packages, kept in memory; none until an operator puts one up.
#   POST /stand-in/firmware                                  the operator puts up a package: model, version, name, file (text)
#   POST .../version/api/v2/version/checkVersion             for each {model, version} the app sends, the newest
#                                                            package of that model above its version (none: not listed)
#   GET  /stand-in/firmware/<n>/<name>                       the package's file
import hashlib
import re


def parts(version):
    """A version's numbers, compared as the app compares them ("v3.0.0.2" -> [3, 0, 0, 2])."""
    return [int(re.sub(r"\D", "", p) or 0) for p in version.split(".")]


def route(req, c):
    if not hasattr(c, "firmware"):
        c.firmware = []     # {"model", "version", "name", "data"}, in the order put up
    if req.command == "POST" and req.path == "/stand-in/firmware":
        b = req.body
        c.firmware.append({"model": b["model"], "version": b["version"], "name": b["name"], "data": b["file"].encode()})
        return 200, c.envelope(0, "put up")
    if req.command == "POST" and req.path.endswith("/version/api/v2/version/checkVersion"):
        found = []
        for item in req.body.get("data", []):
            mine = [n for n, f in enumerate(c.firmware)
                    if f["model"] == item.get("model") and parts(f["version"]) > parts(item.get("version", ""))]
            if mine:
                n = max(mine, key=lambda k: parts(c.firmware[k]["version"]))
                f = c.firmware[n]
                found.append({"model": f["model"], "srcVersion": item["version"], "version": f["version"],
                              "downloadPath": "http://%s/stand-in/firmware/%d/%s" % (req.headers["Host"], n, f["name"]),
                              "size": len(f["data"]), "md5": hashlib.md5(f["data"]).hexdigest(), "security": 0})
        return 200, dict(c.envelope(0, "ok"), data=found)
    m = re.match(r"^/stand-in/firmware/(\d+)/", req.path)
    if req.command == "GET" and m and int(m.group(1)) < len(c.firmware):
        return 200, c.firmware[int(m.group(1))]["data"]
    return None
