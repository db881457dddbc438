#!/usr/bin/env python3
"""Stand-in for the IoT platform that the SDK calls; not the platform itself.
python3 stubs/platform.py [port] (8090 by default) serves POST /api/<method> for each
IApiService method and sendMsgToEqui, keeping everything in memory."""
import base64
import itertools
import json
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer

projects, groups, equis = {}, {}, {}
project_ids, group_ids = itertools.count(1), itertools.count(1)
# Data templates are made in the platform's console, which no SDK call reaches.
TEMPLATES = {1: '温湿度模板', 2: '电表模板'}
SLAVES = {1: (1, '温湿度传感器', {1: '温度', 2: '湿度'}),
          2: (2, '电压表', {3: '电压'}),
          3: (2, '电流表', {4: '电流'})}
API = {}


class Fail(Exception):
    pass


def api(func):
    API[func.__name__] = func
    return func


def find(table, key, why):
    if key not in table:
        raise Fail(why)
    return table[key]


def project(a):
    return find(projects, a['projectId'], '项目不存在')


def group(a):
    return find(groups, a['groupId'], '分组不存在')


def equi(a):
    return find(equis, a['equiSno'], '设备不存在')


def enable(e, status):
    e['enableStatus'] = status
    e['equiWorkStatus'] = 1 if status else 2


@api
def getAppProjectList(a):
    return list(projects.values())


@api
def addProject(a):
    p = {'projectId': next(project_ids), 'projectName': a.get('projectName'),
         'projectDesc': a.get('projectDesc'), 'enableTransfer': False}
    projects[p['projectId']] = p
    return p


@api
def alterProject(a):
    project(a)['projectName'] = a.get('projectName')


@api
def alterProjectTransferStatus(a):
    project(a)['enableTransfer'] = a['enableTransfer']


@api
def unbindProject(a):
    del projects[project(a)['projectId']]


@api
def getGroupList(a):
    project(a)
    found = [g for g in groups.values() if g['projectId'] == a['projectId']
             and a.get('groupName', '') in (g.get('groupName') or '')]
    return sorted(found, key=lambda g: g['groupSort'])


@api
def addGroup(a):
    project(a)
    g = dict(a, groupId=next(group_ids))
    groups[g['groupId']] = g
    return g


@api
def alterGroup(a):
    group(a).update(a)


@api
def removeGroupById(a):
    del groups[group(a)['groupId']]


@api
def getEquiInfoBySno(a):
    return equi(a)


@api
def getEquiList(a):
    return [e for e in equis.values() if all(not v or e.get(k) == v for k, v in a.items())]


@api
def getEquiWorkStatusList(a):
    return [{'equiWorkStatus': 1, 'statusName': '在线'}, {'equiWorkStatus': 2, 'statusName': '离线'}]


@api
def addEquiByList(a):
    added = a['addEquiParamList']
    if any(e['equiSno'] in equis for e in added):
        raise Fail('设备已存在')
    for e in added:
        equis[e['equiSno']] = e
        enable(e, True)
    return len(added)


@api
def addEqui(a):
    return addEquiByList({'addEquiParamList': [a['addEquiParam']]})


@api
def alterEquiBySno(a):
    equi(a).update(a)


@api
def removeEquiBySno(a):
    del equis[equi(a)['equiSno']]


@api
def removeEquiBySnos(a):
    return len([equis.pop(s) for s in a['equiSnos'].split(',') if s in equis])


@api
def alterEquiStatusById(a):
    enable(equi(a), a.get('enableStatus'))


def template_id(a):
    return equi(a).get('templateId')


@api
def getEquiTemplateByEquiSno(a):
    t = template_id(a)
    return {'templateId': t, 'templateName': find(TEMPLATES, t, '模板不存在')}


@api
def getSlaveByTemplateId(a):
    find(TEMPLATES, a['templateId'], '模板不存在')
    return [{'slaveId': s, 'slaveName': name} for s, (t, name, _) in SLAVES.items() if t == a['templateId']]


@api
def getSlaveVarListBySlaveIds(a):
    _, _, variables = find(SLAVES, a['slaveId'], '从机不存在')
    return [{'varId': v, 'varName': name} for v, name in variables.items()]


@api
def getEquiVarListBySlaveIds(a):
    if find(SLAVES, a['slaveId'], '从机不存在')[0] != template_id(a):
        return []
    return [dict(v, equiSno=a['equiSno']) for v in getSlaveVarListBySlaveIds(a)]


@api
def sendMsgToEqui(a):
    e = equis.get(a['equiSno'])
    if e is None:
        return 'EQUI_NOT_EXIST'
    if not e['enableStatus']:
        return 'EQUI_OFFLINE'
    print(a['equiSno'], '<-', base64.b64decode(a['data']).hex().upper(), flush=True)
    return 'SUCCESS'


class Handler(BaseHTTPRequestHandler):

    def do_POST(self):
        name = self.path.rsplit('/', 1)[-1]
        args = json.loads(self.rfile.read(int(self.headers['Content-Length'])))
        try:
            resp = {'code': 200, 'msg': 'success', 'data': API[name](args)}
        except Fail as why:
            resp = {'code': 500, 'msg': str(why)}
        body = json.dumps(resp, ensure_ascii=False).encode()
        self.send_response(200)
        self.send_header('Content-Type', 'application/json; charset=utf-8')
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8090
    server = HTTPServer(('localhost', port), Handler)
    print(f'platform stand-in listening on http://localhost:{port}/api/', flush=True)
    server.serve_forever()
