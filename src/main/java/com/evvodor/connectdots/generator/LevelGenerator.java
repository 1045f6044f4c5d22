/*
 * Builds connect-the-dots puzzles on a square grid and solves them with shortest paths.
 * generateDots picks distinct random cells; resolveLevel then rebuilds the grid graph, splits the
 * cells into dot groups, and solves each list that Permute returns. For each list, GetGameSolution
 * routes the groups one after another with Dijkstra, cutting earlier paths and other dots out of
 * the graph so routes cannot cross or pass through dots. createLevel and createLevelPack repeat
 * this until a valid solution appears and keep one. The grid, the distances and result are shared
 * mutable fields, so calls on one instance must not overlap.
 */
package com.evvodor.connectdots.generator;

import com.badlogic.gdx.Gdx;
import com.evvodor.connectdots.objects.Edge;
import com.evvodor.connectdots.objects.GameLevel;
import com.evvodor.connectdots.objects.Vertex;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.PriorityQueue;

public class LevelGenerator {
    /**
     * Indexed [i][j]; rebuilt with fresh vertices by every resolveLevel.
     */
    public Vertex[][] levelMap = null;
    public int levelSize = 0;
    /**
     * The same vertices laid out flat, row by row; used to reset distances and to scan all edges.
     */
    public Vertex[] currentVertices;
    /**
     * One array of numberOfDotsPerPath vertices per group.
     */
    public ArrayList<Vertex[]> dotList = new ArrayList<Vertex[]>();
    /**
     * Each entry is one full solution: a list of paths, one per solved group.
     */
    public ArrayList<ArrayList<List<Vertex>>> result = new ArrayList<ArrayList<List<Vertex>>>();
    public List<Vertex> temporaryRemovedVertex = null;
    /**
     * Picked cells as "i_j" strings, in the order they were picked.
     */
    public List<String> generatedNumbers = null;
    public int numberOfPaths = 0;
    /**
     * Must be at least 2, since GetGameSolution reads the first two dots of every group.
     */
    public int numberOfDotsPerPath = 0;
    public int numberOfScreens = 0;
    public String filename = "";
    /**
     * Counts generate-and-resolve rounds for the life of the instance; it is never reset.
     */
    public int attempts = 0;

    public boolean debug = false;

    public LevelGenerator(int numberOfPaths, int numberOfDotsPerPath) {
        this.numberOfPaths = numberOfPaths;
        this.numberOfDotsPerPath = numberOfDotsPerPath;
    }

    /**
     * Generates numberOfScreens solvable levels and writes them all to one external file.
     */
    public void createLevelPack(int levelSize, int numberOfScreens, String filename) {
        this.levelSize = levelSize;
        this.numberOfScreens = numberOfScreens;
        this.filename = filename;

        String sFullLevelLine = "";
        // write(false) replaces any earlier contents of the file.
        BufferedWriter out = new BufferedWriter(new OutputStreamWriter(Gdx.files.external(filename).write(false)));

        try
        {
            while (numberOfScreens != 0)
            {
                String line = "";

                // Keeps drawing new random dots until resolveLevel keeps at least one solution.
                while (result.size() == 0) {
                    generateDots(numberOfPaths, numberOfDotsPerPath);
                    resolveLevel();

                    attempts++;
                    if (result.size() > 0) {
                        // Only the last kept solution stays.
                        while (result.size() > 1) {
                            result.remove(0);
                        }
                    }

                    int numVertex = 0;
                    for (ArrayList<List<Vertex>> list : result) {
                        for (List<Vertex> pairs : list) {
                            for (Vertex pair : pairs) {
                                numVertex++;
                            }
                        }
                    }
                }

                // Dot groups are written as vertex names joined by "|" and groups joined by "#". A
                // "-" follows, then the solution in the same format, and "%" ends the level.
                for (Vertex[] vl : dotList) {
                    String sInnerLevelLine = "";
                    for (Vertex v : vl) {
                        if (sInnerLevelLine != "") sInnerLevelLine += "|";
                        sInnerLevelLine += v.name;
                    }
                    if (line != "") line += "#";
                    line += sInnerLevelLine;
                }

                sFullLevelLine += line + "-";

                String sInnerSolutionLine = "";
                ArrayList<List<Vertex>> vList = result.get(0);
                for (List<Vertex> v : vList) {
                    String sInner1SolutionLine = "";
                    for (Vertex v1 : v) {
                        if (sInner1SolutionLine != "") sInner1SolutionLine += "|";
                        sInner1SolutionLine += v1.name;
                    }
                    if (sInnerSolutionLine != "") sInnerSolutionLine += "#";
                    sInnerSolutionLine += sInner1SolutionLine;
                }
                sFullLevelLine += sInnerSolutionLine + "%";
                numberOfScreens--;

                // An empty result makes the next screen generate from scratch.
                result = new ArrayList<ArrayList<List<Vertex>>>();
            }

            // The whole pack is written in one call after every screen is built, with no line
            // break.
            out.write(sFullLevelLine);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(out != null)
            {
                try {
                    out.close();
                }
                catch (IOException e) {
                }
            }
        }

    }

    /**
     * Same loop as createLevelPack, but it also rejects solutions whose paths cover too few cells,
     * and it returns the level instead of writing it.
     */
    public GameLevel createLevel(int levelSize){
        this.levelSize = levelSize;

        while (result.size() == 0) {
            generateDots(numberOfPaths, numberOfDotsPerPath);
            resolveLevel();

            attempts++;
            if (result.size() > 0) {
                while (result.size() > 1) {
                    result.remove(0);
                }
                int numVertex = 0;
                for (ArrayList<List<Vertex>> list : result) {
                    for (List<Vertex> pairs : list) {
                        for (Vertex pair : pairs) {
                            numVertex++;
                        }
                    }
                }

                // The count includes every vertex of every path; for levelSize 5 the bar is 25 -
                // 5/2 = 23 by integer division. Removing the only entry empties result, so the
                // loop tries again.
                if (numVertex < levelSize * levelSize - levelSize/2)
                {
                    result.remove(0);
                }
            }
        }

        GameLevel gl = new GameLevel();
        gl.attempts = attempts;
        gl.currentVertices = currentVertices;
        gl.dotList = dotList;
        gl.result = result;

        System.out.println("currentVertices - " + gl.currentVertices);
        System.out.println("dotList - " + gl.dotList);
        System.out.println("result - " + gl.result);

        // The returned GameLevel keeps the old list; only the field is reset for the next call.
        result = new ArrayList<ArrayList<List<Vertex>>>();
        return gl;
    }

    /**
     * Creates new vertices named "V_i_j", so any earlier edges and distances are dropped.
     */
    public void initializeLevel() {
        levelMap = new Vertex[levelSize][levelSize];
        currentVertices = new Vertex[levelSize*levelSize];
        int iteration = 0;

        for (int i = 0; i < levelSize; i++) {
            for (int j = 0; j < levelSize; j++) {
                levelMap[i][j] = new Vertex("V_" + i + "_"+ j);
                currentVertices[iteration] = levelMap[i][j];
                iteration++;
            }
        }
    }

    /**
     * Gives every cell edges of weight 1 to its grid neighbours: 2 for a corner, 3 on a border, 4
     * inside. Calling it again restores full connectivity, which GetGameSolution relies on between
     * legs.
     */
    public void initializePaths() {
        for (int i = 0; i < levelSize; i++) {
            for (int j = 0; j < levelSize; j++) {

                Edge top = null;
                Edge right = null;
                Edge bottom = null;
                Edge left = null;

                int size = 0;
                int sizeIterator = 0;

                if (j - 1 >= 0) {
                    top = new Edge(levelMap[i][j - 1], 1);
                    size++;
                }
                if (j + 1 < levelSize) {
                    bottom = new Edge(levelMap[i][j + 1], 1);
                    size++;
                }
                if (i - 1 >= 0) {
                    left = new Edge(levelMap[i - 1][j], 1);
                    size++;
                }
                if (i + 1 < levelSize) {
                    right = new Edge(levelMap[i + 1][j], 1);
                    size++;
                }
                Edge[] pathList = new Edge[size];
                if (top != null) {
                    pathList[sizeIterator] = top;
                    sizeIterator++;
                }
                if (bottom != null) {
                    pathList[sizeIterator] = bottom;
                    sizeIterator++;
                }
                if (left != null) {
                    pathList[sizeIterator] = left;
                    sizeIterator++;
                }
                if (right != null) {
                    pathList[sizeIterator] = right;
                    sizeIterator++;
                }

                levelMap[i][j].adjacencies = pathList;
            }
        }
    }

    /**
     * Draws cells at random and skips repeats until combinations * dotsPerPath distinct cells are
     * held, e.g. 3 paths of 2 dots gives 6 cells. The count must not exceed levelSize squared, or
     * the loop never ends.
     */
    public void generateDots(int combinations, int dotsPerPath) {
        int currentCombination = 0;
        generatedNumbers = new ArrayList<String>();

        while (currentCombination != combinations * dotsPerPath) {
            // Math.random is in [0, 1), so each coordinate is in 0 to levelSize - 1.
            int val1 = (int) (Math.random() * levelSize);
            int val2 = (int) (Math.random() * levelSize);

            if (!generatedNumbers.contains(val1 + "_" + val2)) {
                generatedNumbers.add(val1 + "_" + val2);
                currentCombination++;
            }
        }
    }

    /**
     * Cuts the picked cells, in pick order, into groups of numberOfDotsPerPath. It must run after
     * initializeLevel, because it points into levelMap.
     */
    public void addGeneratedDotsToGrid() {
        dotList = new ArrayList<Vertex[]>();
        int currentVertex = 0;

        Vertex[] vertexList = new Vertex[numberOfDotsPerPath];
        for (String combination:generatedNumbers) {
            vertexList[currentVertex] = levelMap[Integer.parseInt(combination.split("_")[0])][Integer.parseInt(combination.split("_")[1])];
            currentVertex++;
            if (currentVertex == numberOfDotsPerPath){
                dotList.add(vertexList);
                vertexList = new Vertex[numberOfDotsPerPath];
                currentVertex = 0;
            }
        }
    }

    /**
     * initializeLevel must come before initializePaths and addGeneratedDotsToGrid, because both
     * use the new levelMap.
     */
    public void resolveLevel() {
        Permute permuter = new Permute();

        initializeLevel();
        initializePaths();
        addGeneratedDotsToGrid();

        // Every entry returned here is a list of dot groups that is solved separately.
        ArrayList<ArrayList<Vertex[]>> permutations = permuter.compute(dotList);
        ArrayList<ArrayList<List<Vertex>>> resultTemp = new ArrayList<ArrayList<List<Vertex>>>();
        result = new ArrayList<ArrayList<List<Vertex>>>();

        for (ArrayList<Vertex[]> cList : permutations) {
            resultTemp.add(GetGameSolution(cList));
            // GetGameSolution deletes edges, so the graph and the dot groups are rebuilt before
            // the next list.
            initializePaths();
            addGeneratedDotsToGrid();
        }

        for (ArrayList<List<Vertex>> solution:resultTemp) {
            if (debug) System.out.println("ALL - " + solution);
            boolean isValid = true;
            for (List<Vertex> v:solution) {
                // A path of one vertex means the target was unreachable, so a solution counts only
                // if all its paths have two or more vertices.
                if (v.size() <= 1) isValid = false;
            }
            if (isValid) {
                if (debug) System.out.println("F - " + solution);
                result.add(solution);
            }
        }
    }

    /**
     * Dijkstra from source over the current, possibly cut, edges. Vertices are reset first, so
     * previous links from an earlier run cannot leak in.
     */
    public void computePaths(Vertex source) {
        clearVertices();

        source.minDistance = 0.;
        PriorityQueue<Vertex> vertexQueue = new PriorityQueue<Vertex>();
        vertexQueue.add(source);

        while (!vertexQueue.isEmpty()) {
            Vertex u = vertexQueue.poll();

            for (Edge e : u.adjacencies) {
                Vertex v = e.target;
                double weight = e.weight;
                double distanceThroughU = u.minDistance + weight;
                if (distanceThroughU < v.minDistance) {
                    // PriorityQueue does not reorder when a field changes, so the vertex is
                    // removed and added again to be placed by its new distance.
                    vertexQueue.remove(v);

                    v.minDistance = distanceThroughU;
                    v.previous = u;
                    vertexQueue.add(v);
                }
            }
        }
    }

    /**
     * Follows previous links back from target, then reverses the list. An unreachable target, or
     * the source itself, yields a one-element list.
     */
    public List<Vertex> getShortestPathTo(Vertex target) {
        List<Vertex> path = new ArrayList<Vertex>();
        for (Vertex vertex = target; vertex != null; vertex = vertex.previous)
            path.add(vertex);
        Collections.reverse(path);
        return path;
    }

    /**
     * Solves the groups in the order given and returns one path per group that produced any
     * vertices. For a group A, B, C, the leg A to B may give [A, x, B] and the leg B to C [B, y,
     * C]; the repeated B is dropped, giving [A, x, B, y, C].
     */
    private ArrayList<List<Vertex>> GetGameSolution(ArrayList<Vertex[]> aList) {
        ArrayList<List<Vertex>> sResult = new ArrayList<List<Vertex>>();
        List<Vertex> path;
        Vertex V1 = null;
        Vertex V2;
        int i;
        Vertex[] currentPairsRedux = new Vertex[2];

        for (Vertex[] currentPairs : aList) {

            currentPairsRedux[0] = currentPairs[0];
            currentPairsRedux[1] = currentPairs[1];
            // Edges into every dot outside the group's first two are cut, so the first leg cannot
            // pass through other dots.
            removeDotsFromRelationGrid(currentPairsRedux);

            i = 0;
            V1 = null;
            path = new ArrayList<Vertex>();
            Boolean firstPass = true;

            for (Vertex vPair : currentPairs) {
                if (firstPass == false) {
                    // A first leg shorter than two vertices means it failed; the one-vertex path
                    // is still added below, and resolveLevel then rejects the whole solution.
                    if (path.size() < 2) {
                        break;
                    }
                    // For each later leg the graph is restored, then the paths so far are cut out;
                    // their vertices lose incoming edges, but V1 keeps its outgoing ones, so the
                    // search can still start there.
                    initializePaths();

                    removePathFromGraph(path);
                    for (List<Vertex> _path : sResult) {
                        removePathFromGraph(_path);
                    }

                    currentPairsRedux[0] = V1;
                    // Each later leg runs from the previous dot to this one, so only those two
                    // stay reachable.
                    currentPairsRedux[1] = vPair;
                    removeDotsFromRelationGrid(currentPairsRedux);
                }

                if (V1 == null) {
                    V1 = vPair;
                } else {
                    if (i == 0) {
                        V2 = vPair;

                        computePaths(V1);
                        List<Vertex> shortestPath = getShortestPathTo(V2);

                        if (firstPass == false) {
                            // An unreachable next dot empties the group's path, so nothing is
                            // added for this group.
                            if (shortestPath.size() == 1) {
                                path.clear();
                            } else {
                                path.remove(path.size() - 1);
                            }
                        }

                        path.addAll(shortestPath);
                        V1 = V2;
                        i = 0;
                        firstPass = false;
                    }
                }
            }

            if (path.size() > 0) {
                sResult.add(path);
            }

            // Before the next group, the graph is restored and every finished path is cut out, so
            // later groups must route around them.
            initializePaths();

            for (List<Vertex> _path : sResult) {
                removePathFromGraph(_path);
            }
        }

        return sResult;
    }

    /**
     * Infinity lets any reachable distance compare smaller.
     */
    public void clearVertices() {
        for (Vertex v:currentVertices)
        {
            v.minDistance = Double.POSITIVE_INFINITY;
            v.previous = null;
        }
    }

    /**
     * Sets each position idx in turn to every value from 0 to Nr[idx] and recurses. It prints n on
     * entry to every call, so each complete array is printed twice.
     */
    public void printPermutations(int[] n, int[] Nr, int idx) {
        System.out.println(Arrays.toString(n));
        if (idx == n.length)
            System.out.println(Arrays.toString(n));
        else
            for (int i = 0; i <= Nr[idx]; ++i) {
                n[idx] = i;
                printPermutations(n, Nr, idx+1);
            }
    }

    /**
     * Makes each path vertex unreachable by removing, from every vertex, the first edge that
     * targets it. The break is needed because adjacencies is replaced while the old array is being
     * iterated.
     */
    public void removePathFromGraph(List<Vertex> vList) {
        for (Vertex v:vList) {
            for (Vertex vCurrent:currentVertices) {
                for (Edge e:vCurrent.adjacencies)
                {
                    if (e != null) {
                        if (e.target == v) {
                            vCurrent.adjacencies = removeElements(vCurrent.adjacencies, e);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Cuts edges into every dot not in currentPair, so routes can reach only the pair. The
     * returned list holds a vertex once for each edge it lost.
     */
    public List<Vertex> removeDotsFromRelationGrid(Vertex[] currentPair) {
        List<Vertex> removeVertex = new ArrayList<Vertex>();

        for (Vertex[] vGroups : dotList) {
            for (Vertex v : vGroups) {
                for (Vertex vCurrent : currentVertices) {
                    for (Edge e : vCurrent.adjacencies) {
                        if (e != null) {
                            if ((e.target == v) && (!VertexIsInList(e.target, currentPair))) {
                                vCurrent.adjacencies = removeElements(vCurrent.adjacencies, e);
                                removeVertex.add(vCurrent);
                                break;
                            }
                        }
                    }
                }
            }
        }

        return removeVertex;
    }

    /**
     * Compares by reference, not by equals.
     */
    public boolean VertexIsInList(Vertex v, Vertex[] vList) {
        boolean found = false;

        for (Vertex currentVertex : vList) {
            if (v == currentVertex){
                found = true;
                break;
            }
        }

        return found;
    }

    /**
     * Returns a copy one element shorter without deleteMe. deleteMe must occur exactly once: if it
     * is missing the copy overflows, and if it appears twice the last slot stays null.
     */
    public Edge[] removeElements(Edge[] input, Edge deleteMe) {
        Edge[] newList = new Edge[input.length - 1];
        int i = 0;

        for(Edge item : input) {
            if(!deleteMe.equals(item)) {
                newList[i] = item;
                i++;
            }
        }

        return newList;
    }
}
