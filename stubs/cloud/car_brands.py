# Cloud stand-in area (loaded by cloud_stand_in.py): the car brands and series that the app's car type picker reads,
# as the one archive that the app downloads; none until an operator puts the files up.
#   POST /stand-in/car-brands {"files": {"<path in the archive>": "<base64>", ...}}   the operator's tables and brand
#                                                    pictures, packed here into a gzip'd tar (a new one replaces it)
#   GET  .../beltetix/api/v1/traffic/all/car/info    {md5, url} of the archive (404 while there is none)
#   GET  /stand-in/car-brands/car_brands.tar.gz      the archive
import base64
import hashlib
import io
import tarfile

FILE = "/stand-in/car-brands/car_brands.tar.gz"


def route(req, c):
    if req.command == "POST" and req.path == "/stand-in/car-brands":
        out = io.BytesIO()
        with tarfile.open(fileobj=out, mode="w:gz") as tar:
            for name, data in sorted(req.body.get("files", {}).items()):
                raw = base64.b64decode(data)
                info = tarfile.TarInfo(name)
                info.size = len(raw)
                tar.addfile(info, io.BytesIO(raw))
        c.car_brands = out.getvalue()
        return 200, c.envelope(0, "put up")
    archive = getattr(c, "car_brands", None)
    if req.command == "GET" and req.path.endswith("/beltetix/api/v1/traffic/all/car/info") and archive:
        return 200, {"md5": hashlib.md5(archive).hexdigest(), "url": "http://%s%s" % (req.headers["Host"], FILE)}
    if req.command == "GET" and req.path == FILE and archive:
        return 200, archive
    return None
