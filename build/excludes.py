#!/usr/bin/env python3
"""Developer tool: finds the sources under src/main/java that do not compile yet and writes them as
compiler excludes into pom.xml (between EXCLUDES-BEGIN and EXCLUDES-END). Run from the project's root
after `mvn -q generate-sources`. A file is left out when javac reports an error in it; the rest is
compiled again until it compiles clean."""
import os, re, subprocess, sys, tempfile

root = os.getcwd()
cp_file = tempfile.mktemp()
subprocess.run(["mvn", "-q", "dependency:build-classpath", "-Dmdep.includeScope=compile",
                "-Dmdep.outputFile=" + cp_file], check=True)
kotlin_out = tempfile.mkdtemp()
k = subprocess.run(["bash", "build/check-kotlin.sh", kotlin_out], capture_output=True, text=True)
if "kotlin: no errors" not in k.stdout:
    sys.exit("the Kotlin sources do not compile:\n" + k.stdout[:3000])
cp = open(cp_file).read().strip() + ":target/aar-classes:" + kotlin_out
main = sorted(os.path.join(d, f)[len("src/main/java/"):] for d, _, fs in os.walk("src/main/java")
              for f in fs if f.endswith(".java"))
extra = [os.path.join(d, f) for base in ("stubs/src/main/java", "target/generated-sources/r")
         for d, _, fs in os.walk(base) for f in fs if f.endswith(".java")]
excluded = set()
out = tempfile.mkdtemp()
while True:
    srcs = ["src/main/java/" + f for f in main if f not in excluded] + extra
    lst = tempfile.mktemp()
    open(lst, "w").write("\n".join(srcs))
    r = subprocess.run(["javac", "-d", out, "-proc:none", "-nowarn", "-encoding", "UTF-8", "-Xmaxerrs", "100000",
                        "-J-Xmx6g", "-cp", cp, "@" + lst], capture_output=True, text=True)
    bad = set(m.group(1) for m in re.finditer(r"^src/main/java/(\S+\.java):\d+: error:", r.stdout + r.stderr, re.M))
    other = [l for l in (r.stdout + r.stderr).splitlines() if ": error:" in l and not l.startswith("src/main/java/")]
    print("compiled %d, newly failing %d" % (len(srcs), len(bad)), file=sys.stderr)
    if other:
        print("\n".join(other[:20]), file=sys.stderr)
        if not bad:
            sys.exit("errors outside src/main/java")
    if not bad:
        break
    excluded |= bad
pom = open("pom.xml").read()
body = "".join("            <exclude>%s</exclude>\n" % f for f in sorted(excluded))
pom = re.sub(r"(<!-- EXCLUDES-BEGIN -->\n).*?(\s*<!-- EXCLUDES-END -->)",
             lambda m: m.group(1) + body.rstrip("\n") + m.group(2), pom, flags=re.S)
open("pom.xml", "w").write(pom)
print("%d of %d sources compile; %d excluded" % (len(main) - len(excluded), len(main), len(excluded)), file=sys.stderr)
