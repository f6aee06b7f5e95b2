# Cloud stand-in area (loaded by cloud_stand_in.py): a camera's cloud album, kept in memory (needs the session cookie).
#   POST .../device/api/v2/device2c/queryCloudSpaceList   {uuid, alarmType, pageNum, pageSize}: a page of the camera's
#        files of that kind (error_info {data: [{id, commitDate, reportTime, subStatus, lockExpireTime,
#        content: "{url, resType, latitude, longitude}"}], totalPage}), newest first
#   POST .../device/api/v2/device2c/deleteCloudSpaceMsg   {ids: [...]}: deletes those files
#   POST .../device/api/v2/device2c/queryTravelStoryPage  {uuid, pageNum, pageSize}: the camera's collections
#        (travel stories); the cloud makes them from a camera's uploads, which this stand-in doesn't, so none
# Files reach a cloud album only from the camera (a 4G camera uploads its captures and event videos; the app
# uploads none), so a test's own call stands for that upload:
#   POST /stand-in/cloud-album?uuid=&alarmType=&resType=&name=   the file's bytes as the body (alarmType 74 a
#        capture, 54 an urgent event; resType 1/3/5 a front/rear/inner picture, 2/4/6 a video)
#   GET  /stand-in/cloud-album/<id>/<name>                       the file, where the item's url points
import json
import time

API = "/device/api/v2/device2c/"
FILES = "/stand-in/cloud-album"


def _item(f):
    return {"id": f["id"], "commitDate": f["time"], "reportTime": f["time"], "subStatus": 0, "lockExpireTime": 0,
            "content": json.dumps({"url": f["url"], "resType": f["resType"], "latitude": 0, "longitude": 0})}


def route(req, c):
    if API not in req.path and not req.path.startswith(FILES):
        return None
    c.cloud_files = getattr(c, "cloud_files", [])   # {"id", "uuid", "alarmType", "resType", "name", "url", "time", "data"}
    if req.path.startswith(FILES + "/") and req.command == "GET":
        f = next((f for f in c.cloud_files if req.path == "%s/%d/%s" % (FILES, f["id"], f["name"])), None)
        return (200, f["data"]) if f else (404, c.envelope(404, "no such file"))
    if req.path == FILES and req.command == "POST":
        q = req.query
        if not q.get("uuid") or not q.get("name") or not req.raw:
            return 400, c.envelope(400, "uuid, name and the file's bytes are needed")
        fid = max([f["id"] for f in c.cloud_files], default=0) + 1
        url = "http://%s%s/%d/%s" % (req.headers.get("Host"), FILES, fid, q["name"])
        f = {"id": fid, "uuid": q["uuid"], "alarmType": int(q.get("alarmType") or 74),
             "resType": int(q.get("resType") or 1), "name": q["name"], "url": url, "time": int(time.time() * 1000),
             "data": req.raw}
        c.cloud_files.append(f)
        return 200, c.envelope(0, _item(f))
    if req.user is None:
        return 401, c.envelope(629144, "no session")
    body = req.body
    page, size = int(body.get("pageNum") or 1), max(1, int(body.get("pageSize") or 30))
    if req.path.endswith(API + "queryCloudSpaceList"):
        kind = int(body.get("alarmType") or 0)
        mine = sorted((f for f in c.cloud_files if f["uuid"] == body.get("uuid") and f["alarmType"] == kind),
                      key=lambda f: -f["id"])
        return 200, c.envelope(0, {"data": [_item(f) for f in mine[(page - 1) * size:page * size]],
                                   "total": len(mine), "totalPage": -(-len(mine) // size)})
    if req.path.endswith(API + "deleteCloudSpaceMsg"):
        ids = body.get("ids")
        if not isinstance(ids, list) or not ids:
            return 400, c.envelope(400, "ids are needed")
        c.cloud_files = [f for f in c.cloud_files if f["id"] not in ids]
        return 200, c.envelope(0, "deleted")
    if req.path.endswith(API + "queryTravelStoryPage"):
        return 200, c.envelope(0, {"data": [], "total": 0, "totalPage": 0})
    return None
