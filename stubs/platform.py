#!/usr/bin/env python3
"""Stand-in for the IoT platform: python3 stubs/platform.py [port], 8090 by default."""
import base64
import json
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from itertools import count

projects, groups, equis = {}, {}, {}
project_ids, group_ids = count(1), count(1)
# Templates are made in the platform's console.
TEMPLATES = {t: {'templateId': t, 'templateName': n} for t, n in ((1, '温湿度'), (2, '电表'))}
SLAVES = {1: (1, '传感器', {1: '温度', 2: '湿度'}), 2: (2, '电表', {3: '电压', 4: '电流'})}


def find(table, key, why):
    if key not in table:
        raise ValueError(why)
    return table[key]


def project(a):
    return find(projects, a['projectId'], '项目不存在')


def equi(a):
    return find(equis, a['equiSno'], '设备不存在')


def new(table, key, ids, item):
    item[key] = next(ids)
    return table.setdefault(item[key], item)


def enable(e, status):
    e.update(enableStatus=status, equiWorkStatus=1 if status else 2)


def add_equis(added):
    if any(e['equiSno'] in equis for e in added):
        raise ValueError('设备已存在')
    for e in added:
        equis[e['equiSno']] = e
        enable(e, True)
    return len(added)


def slave_vars(a):
    return [{'varId': v, 'varName': n} for v, n in find(SLAVES, a['slaveId'], '从机不存在')[2].items()]


def send(a):
    e = equis.get(a['equiSno'])
    if not e or not e['enableStatus']:
        return 'EQUI_OFFLINE' if e else 'EQUI_NOT_EXIST'
    print(a['equiSno'], '<-', base64.b64decode(a['data']).hex().upper(), flush=True)
    return 'SUCCESS'


API = {
    'getAppProjectList': lambda a: list(projects.values()),
    'addProject': lambda a: new(projects, 'projectId', project_ids, dict(a, enableTransfer=False)),
    'alterProject': lambda a: project(a).update(a),
    'alterProjectTransferStatus': lambda a: project(a).update(a),
    'unbindProject': lambda a: projects.pop(project(a)['projectId']),
    'getGroupList': lambda a: project(a) and sorted(
        (g for g in groups.values() if g['projectId'] == a['projectId'] and a.get('groupName', '') in g.get('groupName', '')),
        key=lambda g: g['groupSort']),
    'addGroup': lambda a: project(a) and new(groups, 'groupId', group_ids, a),
    'alterGroup': lambda a: find(groups, a['groupId'], '分组不存在').update(a),
    'removeGroupById': lambda a: find(groups, a['groupId'], '分组不存在') and groups.pop(a['groupId']),
    'getEquiInfoBySno': equi,
    'getEquiList': lambda a: [e for e in equis.values() if all(not v or e.get(k) == v for k, v in a.items())],
    'getEquiWorkStatusList': lambda a: [{'equiWorkStatus': s, 'statusName': n} for s, n in ((1, '在线'), (2, '离线'))],
    'addEqui': lambda a: add_equis([a['addEquiParam']]),
    'addEquiByList': lambda a: add_equis(a['addEquiParamList']),
    'alterEquiBySno': lambda a: equi(a).update(a),
    'removeEquiBySno': lambda a: equis.pop(equi(a)['equiSno']),
    'removeEquiBySnos': lambda a: len([equis.pop(s) for s in a['equiSnos'].split(',') if s in equis]),
    'alterEquiStatusById': lambda a: enable(equi(a), a.get('enableStatus')),
    'getEquiTemplateByEquiSno': lambda a: find(TEMPLATES, equi(a)['templateId'], '模板不存在'),
    'getSlaveByTemplateId': lambda a: find(TEMPLATES, a['templateId'], '模板不存在') and [
        {'slaveId': s, 'slaveName': n} for s, (t, n, _) in SLAVES.items() if t == a['templateId']],
    'getSlaveVarListBySlaveIds': slave_vars,
    'getEquiVarListBySlaveIds': lambda a: [dict(v, equiSno=a['equiSno']) for v in slave_vars(a)
                                           if SLAVES[a['slaveId']][0] == equi(a)['templateId']],
    'sendMsgToEqui': send,
}


class Handler(BaseHTTPRequestHandler):

    def do_POST(self):
        args = json.loads(self.rfile.read(int(self.headers['Content-Length'])))
        try:
            resp = {'code': 200, 'msg': 'success', 'data': API[self.path.split('/')[-1]](args)}
        except ValueError as why:
            resp = {'code': 500, 'msg': str(why)}
        self.send_response(200)
        self.end_headers()
        self.wfile.write(json.dumps(resp).encode())


port = int(sys.argv[1]) if len(sys.argv) > 1 else 8090
server = HTTPServer(('localhost', port), Handler)
print('listening on port', port, flush=True)
server.serve_forever()
