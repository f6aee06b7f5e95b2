# Cloud stand-in area (loaded by cloud_stand_in.py): the usage statistics that the app reports, kept in memory as
# sent (with the account, if logged on).
#   POST .../beltetix/api/v1/function/statistics/frequency   the app's function counters
#   POST .../bigdata/api/v1/data/collectData                 the app's collected events
PATHS = ("/beltetix/api/v1/function/statistics/frequency", "/bigdata/api/v1/data/collectData")


def route(req, c):
    if req.command != "POST" or not req.path.endswith(PATHS):
        return None
    c.statistics = getattr(c, "statistics", [])
    c.statistics.append({"path": req.path, "uid": req.user, "body": req.body})
    return 200, c.envelope(0, "kept")
