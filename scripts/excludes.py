#!/usr/bin/env python3
"""Finds the first commit's files that do not compile yet and writes them into pom.xml's
compiler excludes. Runs javac over every source (src/main/java, stubs, R), drops each file
javac reports an error in, and repeats until the rest compiles.
Needs `mvn generate-sources` first (R.java, the list of AARs).
    python3 scripts/excludes.py          # rewrite the list in pom.xml
    python3 scripts/excludes.py --check  # only print what would be excluded
"""
import glob, os, re, subprocess, sys, tempfile

os.chdir(os.path.dirname(os.path.abspath(__file__)) + "/..")
subprocess.run(["bash", "scripts/jc"], env=dict(os.environ, JC_SETUP_ONLY="1"), check=True)
cp = open("target/classpath.txt").read().strip() + ":target/aar-classes"
lombok = [p for p in cp.split(":") if "/lombok/" in p][0]
always = glob.glob("stubs/**/*.java", recursive=True) + glob.glob("target/generated-sources/aapt/**/*.java", recursive=True)
main = sorted(glob.glob("src/main/java/**/*.java", recursive=True))
out = tempfile.mkdtemp()
excluded = set()
err = re.compile(r"^(\S+\.java):\d+: error:", re.M)
while True:
    files = always + [f for f in main if f not in excluded]
    with open(out + "/args", "w") as a:
        a.write("\n".join(files))
    r = subprocess.run(["javac", "--release", "11", "-nowarn", "-Xmaxerrs", "1000000", "-encoding", "UTF-8",
                        "-cp", cp, "-processorpath", lombok, "-d", out + "/c", "@" + out + "/args"],
                       capture_output=True, text=True)
    bad = {os.path.normpath(f) for f in err.findall(r.stdout + r.stderr)}
    if r.returncode == 0:
        break
    new = {f for f in bad if f.startswith("src/main/java/")} - excluded
    print(f"round: {len(bad)} files with errors, {len(new)} newly excluded", file=sys.stderr)
    if not new:
        sys.stderr.write(r.stdout[-6000:] + r.stderr[-6000:])
        sys.exit("errors outside src/main/java (stubs or R): fix them first")
    excluded |= new
lines = "".join(f"            <exclude>{f[len('src/main/java/'):]}</exclude>\n" for f in sorted(excluded))
print(f"{len(excluded)} of {len(main)} files excluded", file=sys.stderr)
if "--check" in sys.argv:
    print(lines, end="")
else:
    pom = open("pom.xml").read()
    pom = re.sub(r"(<!-- EXCLUDES-BEGIN -->\n).*?(\s*<!-- EXCLUDES-END -->)", lambda m: m.group(1) + lines.rstrip("\n") + m.group(2), pom, flags=re.S)
    open("pom.xml", "w").write(pom)
